/*
 * Drives RetryHelper with a helper that throws for its first given number of calls and counts
 * every call in a field shared by the tests. Tiny delays keep the tests fast, and omitLog turns
 * off logging.
 */
package no.ralrizo.search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class RetryHelperTest {
    private var calls = 0

    /**
     * Call n throws error(n) while n <= times, so each message names its attempt; after that the
     * call returns.
     */
    private fun failing(times: Int, error: (Int) -> Exception = { IllegalStateException("failure $it") }): String {
        calls++
        if (calls <= times) throw error(calls)
        return "done after $calls"
    }

    @Test
    fun `gives up after its attempts and rethrows the last failure`() {
        val e = assertThrows(IllegalStateException::class.java) {
            RetryHelper(retries = 3, initialDelay = 1, maxSleep = 2, omitLog = true).retry { failing(5) }
        }
        // With retries = 3 and five planned failures, the third attempt's exception is the one
        // rethrown, and no fourth call is made.
        assertEquals("failure 3", e.message)
        assertEquals(3, calls)
    }

    @Test
    fun `returns the result once a call succeeds`() {
        // Two failures and then success, so the default retries allow at least three attempts.
        assertEquals("done after 3", RetryHelper(initialDelay = 1, maxSleep = 2, omitLog = true).retry { failing(2) })
    }

    @Test
    fun `does not retry exceptions it is told to leave alone`() {
        assertThrows(IllegalArgumentException::class.java) {
            RetryHelper(initialDelay = 1, onlyRetryOnExceptions = listOf(IllegalStateException::class), omitLog = true)
                .retry { failing(5) { IllegalArgumentException("bad input") } }
        }
        // An exception outside onlyRetryOnExceptions ends things on the first call.
        assertEquals(1, calls)
        // calls is a field, so it is reset before the second helper is counted.
        calls = 0
        assertThrows(IllegalStateException::class.java) {
            RetryHelper(initialDelay = 1, neverRetryOnExceptions = listOf(IllegalStateException::class), omitLog = true)
                .retry { failing(5) }
        }
        // neverRetryOnExceptions stops retrying in the same way.
        assertEquals(1, calls)
    }
}
