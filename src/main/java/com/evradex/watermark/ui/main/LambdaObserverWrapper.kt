/*
 * Wraps a one-argument lambda as a LiveData Observer that forwards each value, and treats
 * observers holding the same function delegate as equal.
 */
package com.evradex.watermark.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 包装lambda的观察者，包装相同lambda的观察者视为相等
 */
class LambdaObserverWrapper(private val lambda: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override val functionDelegate: kotlin.Function<*> = lambda

    override fun onChanged(t: Any?) {
        lambda(t)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter matches when its delegate equals this
        // lambda.
        return other is Observer<*> && other is FunctionAdapter &&
                this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return lambda.hashCode()
    }
}
