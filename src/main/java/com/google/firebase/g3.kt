package com.google.firebase

import java.io.Serializable

/**
 * Continuation that runs [invokeSuspend] and passes each result on to its [completion].
 */
public abstract class g3(
    val completion: ke<Any?>?
) : ke<Any?>, ff, Serializable {

    open fun create(value: Any?, completion: ke<*>): ke<Unit> {
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

    override fun c(): ff? = completion as? ff

    protected abstract fun invokeSuspend(result: Any?): Any?

    protected open fun releaseIntercepted() {

    }

    final override fun d(result: Any?) {
        // This loop unrolls recursion in current.d(param) to make saner and shorter stack traces on resume
        var current = this
        var param: Any? = result
        while (true) {
            pg.b(current)
            with(current) {
                val completion = completion!! // fail fast when trying to resume continuation without completion
                val outcome: Any? =
                    try {
                        val outcome = invokeSuspend(param)
                        if (outcome === rw.c()) return
                        cd0.a(outcome)
                    } catch (exception: Throwable) {
                        cd0.a(dd0.a(exception))
                    }
                releaseIntercepted()
                if (completion is g3) {
                    // unrolling recursion via loop
                    current = completion
                    param = outcome
                } else {
                    // top-level completion reached -- invoke and return
                    completion.d(outcome)
                    return
                }
            }
        }
    }

    override fun f(): StackTraceElement? = og.d(this)

    public override fun toString(): String =
        "Continuation at ${f() ?: this::class.java.name}"
}
