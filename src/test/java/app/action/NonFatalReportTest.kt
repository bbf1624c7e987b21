/*
 * Checks that AppHelpers.createNonFatal and CrashReportHandler build reports whose messages are
 * exception class names or a tag, never the original messages. It also checks that the handler
 * passes a copied, depth-limited chain to the handler it wraps.
 */
package app.action

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** Crash reports: non-fatals and uncaught errors carry class names and traces, never messages. */
class NonFatalReportTest {
    @Test
    fun nonFatalNamesTheCodeAndDropsCauseMessages() {
        val cause = IllegalStateException("secret", java.io.IOException("secret too"))
        // A detail of one space leaves the message as the bare tag. A detail of timeout is
        // appended after a space, as the last assertion shows.
        val report = AppHelpers.createNonFatal("echo_upload", " ", cause)
        assertEquals("echo_upload", report.message)
        // The report's trace is a single frame whose method name is the tag.
        assertEquals("echo_upload", report.stackTrace.single().methodName)
        assertEquals("java.lang.IllegalStateException", report.cause!!.message)
        assertEquals("java.io.IOException", report.cause!!.cause!!.message)
        assertEquals("echo_upload timeout", AppHelpers.createNonFatal("echo_upload", "timeout", null).message)
    }

    @Test
    fun uncaughtErrorReachesTheDefaultHandlerAsACopyAndDeepChainsStop() {
        var deep: Throwable = RuntimeException("0")
        // Twelve wraps over the root give a chain of thirteen throwables. The copy the handler
        // passes on keeps only seven cause links below its top.
        repeat(12) { deep = RuntimeException("x", deep) }
        var got: Throwable? = null
        val thread = Thread.currentThread()
        CrashReportHandler { t, e -> assertSame(thread, t); got = e }.uncaughtException(thread, deep)
        var depth = 0
        var e = got
        while (e!!.cause != null) { e = e.cause; depth++ }
        assertEquals(7, depth)
        assertEquals("java.lang.RuntimeException", got!!.message)
    }
}
