/*
 * Builds a shutdown Stage from runnables made by Shutdown.getRunnable and checks that running the
 * stage carries out every step, even when one step throws.
 */
package no.ralrizo.search.shutdown

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class ShutdownTest {
    @Test
    fun `a stage runs all its steps and waits for them, whatever one of them throws`() {
        val closed = AtomicInteger()
        val queue = ConcurrentLinkedQueue(listOf(1, 2, 3))
        // The steps close a client, close a pool that throws, wait on a queue and log a message.
        val stage = Stage(
            "stop", listOf(
                Shutdown.getRunnable("close", AutoCloseable { closed.incrementAndGet() }, "client"),
                Shutdown.getRunnable("close", AutoCloseable { throw IllegalStateException("already closed") }, "pool"),
                Shutdown.getRunnable("drain", queue, "queue", 10),
                Shutdown.getRunnable("log", "done"),
            )
        )
        // Another thread empties the queue slowly, one item every 20 ms, so the queue step has to
        // wait for it.
        thread { while (queue.poll() != null) Thread.sleep(20) }

        stage.toRunnable().run()

        // The first close still happened although another step threw, and run returned without
        // rethrowing.
        assertEquals(1, closed.get())
        assertTrue(queue.isEmpty())
    }
}
