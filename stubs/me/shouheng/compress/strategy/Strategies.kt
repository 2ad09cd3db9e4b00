// Stand-in for the compressor library me.shouheng.compress: the factory of compression strategies.
package me.shouheng.compress.strategy

import me.shouheng.compress.strategy.compress.Compressor

object Strategies {
    @JvmStatic
    fun compressor(): Compressor = Compressor()
}
