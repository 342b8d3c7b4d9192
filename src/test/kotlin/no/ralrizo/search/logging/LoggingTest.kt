/*
 * Checks when LogErrorIfMany switches from warn to error, and how Output formats columns.
 */
package no.ralrizo.search.logging

import org.apache.logging.log4j.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class LoggingTest {
    @Test
    fun `LogErrorIfMany logs warnings until the events in its window pass the threshold`() {
        val levels = mutableListOf<String>()
        // A proxy Logger records the name of every method called on it and returns null, which is
        // enough for logging calls that return nothing.
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, method, _ ->
            levels += method.name
            null
        } as Logger
        // With window 60 and threshold 2, the first two events log as warnings and the third and
        // fourth, past the threshold, as errors.
        val log = LogErrorIfMany(logger, 60, 2)

        repeat(4) { log.log("lost connection", null) }

        assertEquals(listOf("warn", "warn", "error", "error"), levels)
    }

    @Test
    fun `Output pads, cuts and joins columns`() {
        val sb = StringBuilder()
        Output.append(sb, "id", "42", 5)
        Output.append(sb, "name", "a long name", 6, false)
        Output.append(sb, "note", "ok", 4, false)
        // By default a value is right-aligned in its width, false left-aligns it, longer values
        // are cut, and columns are joined by ", ".
        assertEquals("id:    42, name: a long, note: ok  ", Output.clean(sb))
        // A null date gives a fixed, padded placeholder.
        assertEquals("          No Date", Output.date(null))
    }
}
