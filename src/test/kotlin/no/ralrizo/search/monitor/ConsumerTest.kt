/*
 * Runs a Consumer subclass on the calling thread over a preset queue to check its loop. The loop
 * handles items until isStopped, counts thrown exceptions as errors and still handles what is left
 * in the queue after stopping.
 */
package no.ralrizo.search.monitor

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue

class ConsumerTest {
    /**
     * Records each handled item, throws on "bad" and reports stopped once "stop" has been handled.
     */
    private class Recorder(queue: LinkedBlockingQueue<String>) : Consumer<String>(queue) {
        val handled = mutableListOf<String>()
        private var stopped = false

        override fun handle(take: String) {
            if (take == "bad") throw IllegalArgumentException("cannot handle $take")
            handled += take
            if (take == "stop") stopped = true
        }

        override fun isStopped() = stopped

        override fun getMsgsText() = "docs"
    }

    @Test
    fun `a consumer handles items until stopped, counts errors and drains what is left`() {
        val consumer = Recorder(LinkedBlockingQueue(listOf("a", "bad", "stop", "b")))

        // run returns once the loop ends, so the counts can be read right after.
        consumer.run()

        assertEquals(listOf("a", "stop", "b"), consumer.handled)
        // Four items were taken, the failed one among them, and "b" came after the stop but was
        // still handled.
        assertEquals(4, consumer.messagesHandled)
        assertEquals(1, consumer.errors)
    }
}
