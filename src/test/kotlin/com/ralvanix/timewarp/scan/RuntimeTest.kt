/*
 * Plain JUnit tests with no Robolectric runner. Each pins the results the shown calls must give,
 * from map building and value comparison to the coroutine helpers' equality, restore order and
 * start modes.
 */
package com.ralvanix.timewarp.scan

import com.google.firebase.dd0
import com.google.firebase.ex
import com.google.firebase.fn0
import com.google.firebase.fx
import com.google.firebase.gc
import com.google.firebase.gf
import com.google.firebase.g10
import com.google.firebase.ke
import com.google.firebase.rw
import com.google.firebase.ul0
import com.google.firebase.zl0
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The collection, comparison and coroutine pieces under short names. */
class RuntimeTest {
    @Test
    fun mapsAndComparisons() {
        assertEquals(emptyMap<String, Int>(), g10.toMap(emptyList<Pair<String, Int>>()))
        assertEquals(mapOf("a" to 1), g10.toMap(listOf(fn0.pairOf("a", 1))))
        // With b given twice, the later value 3 wins while b keeps its first place, so the map
        // lists b before a.
        val three = g10.toMap(listOf(fn0.pairOf("b", 2), fn0.pairOf("a", 1), fn0.pairOf("b", 3)))
        assertEquals(listOf("b" to 3, "a" to 1), three.toList())
        assertEquals(mapOf("x" to 9), g10.toMap(sequenceOf(fn0.pairOf("x", 9)).asIterable()))
        // Expected: equal strings give 0, null sorts below any value in either position, and "a"
        // before "b" gives -1.
        assertEquals(listOf(0, -1, 1, -1), listOf(gc.compareValues("a", "a"), gc.compareValues(null, "a"),
            gc.compareValues("a", null), gc.compareValues("a", "b")))
    }

    @Test
    fun cancellationCopiesOnlyInDebugModeAndRestoresContextInReverse() {
        val job = object : ex {}
        val cancelled = fx("stop", IllegalStateException(), job)
        // The assertions expect a null from a(), an empty stack trace, equality by message, cause
        // and job, and the job at the end of toString.
        assertNull(cancelled.a())
        assertEquals(0, cancelled.stackTrace.size)
        assertEquals(fx("stop", cancelled.cause, job), cancelled)
        assertTrue(cancelled.toString().endsWith("; job=$job"))

        val restored = mutableListOf<Any?>()
        val context = EmptyCoroutineContext
        val element = object : ul0<Any> {
            override fun h(context: CoroutineContext, oldState: Any?) { restored += oldState }
        }
        // Two states are added to a holder sized 2; b(context) must hand them back to h last
        // first, so second comes before first.
        zl0(context, 2).apply { a(element, "first"); a(element, "second") }.b(context)
        assertEquals(listOf("second", "first"), restored)
    }

    @Test
    fun blocksStartThroughEachModeAndResumeTheirCompletion() {
        val results = mutableListOf<Any?>()
        val completion = object : ke<Any?> {
            override fun d(result: Any?) { results += result }
        }
        var suspended: ke<Any?>? = null
        val block = object : Function2<String, ke<Any?>, Any?> {
            override fun invoke(p1: String, p2: ke<Any?>): Any? = when (p1) {
                "wait" -> { suspended = p2; rw.c() }
                "fail" -> throw IllegalStateException(p1)
                else -> "$p1!"
            }
        }
        // Expected: DEFAULT completes with go!, the ATOMIC failure arrives as a dd0, the suspended
        // UNDISPATCHED block delivers nothing yet, and LAZY does not run, so only two results are
        // in.
        gf.DEFAULT(block, "go", completion)
        gf.ATOMIC(block, "fail", completion)
        gf.UNDISPATCHED(block, "wait", completion)
        gf.LAZY(block, "lazy", completion)
        assertEquals("go!", results[0])
        assertTrue(results[1] is dd0)
        assertEquals(2, results.size)
        // Resuming the kept continuation must pass the very same object to the completion.
        suspended!!.d("later")
        assertSame("later", results[2])
    }
}
