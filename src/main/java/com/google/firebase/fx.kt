/*
 * Cancellation exception that keeps the cancelled job and an optional cause. Its behaviour depends
 * on mg.c(). When that returns true, stack traces are filled normally and a() returns a copy that
 * wraps this one as its cause. Otherwise the stack trace is left empty and a() returns null.
 */
package com.google.firebase

import java.util.concurrent.CancellationException

public class fx public constructor(
    message: String,
    cause: Throwable?,
    /**
     * The job that was cancelled.
     */
    @JvmField
    public val job: ex
) : CancellationException(message), te<fx> {
    init {
        if (cause != null) initCause(cause)
    }

    override fun a(): fx? {
        if (!mg.c()) return null
        val message = message!!
        return fx(message, this, job)
    }

    override fun fillInStackTrace(): Throwable {
        if (mg.c()) {
            return super.fillInStackTrace()
        } else {
            stackTrace = emptyArray()
            return this
        }
    }

    /**
     * equals and hashCode both use message, job and cause, so equal instances produce the same
     * hash.
     */
    override fun equals(other: Any?): Boolean =
        other === this ||
                other is fx && other.message == message && other.job == job && other.cause == cause

    override fun hashCode(): Int {
        val message = message!!
        return (((message.hashCode() * 31) + job.hashCode()) * 31) + (cause?.hashCode() ?: 0)
    }

    override fun toString(): String = super.toString() + "; job=$job"
}
