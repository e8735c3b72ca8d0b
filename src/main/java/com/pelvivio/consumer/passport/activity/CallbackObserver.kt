package com.pelvivio.consumer.passport.activity

import androidx.lifecycle.Observer

/** Hands each value to [block]; [kind] tells the login screens' observers apart in logs. */
class CallbackObserver<T>(private val block: (T) -> Unit, val kind: Int) : Observer<T> {

    constructor(block: (T) -> Unit) : this(block, 0)

    override fun onChanged(value: T) {
        block(value)
    }
}
