// Stand-in for the compressor library me.shouheng.compress: the base of its requests, with the
// callback that a launched request reports to.
package me.shouheng.compress

abstract class RequestBuilder<T> {

    interface Callback<T> {
        fun onStart()
        fun onSuccess(result: T)
        fun onError(throwable: Throwable)
    }
}
