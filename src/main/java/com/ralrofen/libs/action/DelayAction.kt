package com.ralrofen.libs.action

/**
 * Runs an action once every factor holds; a factor that does not hold is asked to make itself
 * hold first, and the action is dropped if it cannot.
 */
class DelayAction private constructor() {

    companion object {
        private val instance = DelayAction()

        fun getInstance(): DelayAction = instance
    }

    /**
     * A condition the action waits for.
     */
    interface Factor {
        fun isValid(): Boolean

        /**
         * Tries to make the factor hold and calls onValid when it does.
         */
        fun doValid(onValid: () -> Unit)
    }

    private val factors = mutableListOf<Factor>()
    private var action: (() -> Unit)? = null

    fun addFactor(factor: Factor): DelayAction = apply { factors.add(factor) }

    fun setAction(action: () -> Unit): DelayAction = apply { this.action = action }

    /**
     * Takes the factors and the action set so far, so the next chain starts empty.
     */
    fun execute() {
        val pending = factors.toList()
        val pendingAction = action
        factors.clear()
        action = null
        check(pending, pendingAction)
    }

    private fun check(pending: List<Factor>, pendingAction: (() -> Unit)?) {
        val next = pending.firstOrNull { !it.isValid() }
        if (next == null) {
            pendingAction?.invoke()
        } else {
            next.doValid { check(pending, pendingAction) }
        }
    }
}
