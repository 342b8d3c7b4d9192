/*
 * Worker that takes items from a shared BlockingQueue and passes each to the subclass's handle
 * until isStopped returns true, timing and counting each item through Monitor. Exceptions from
 * handle are counted and logged, and the item is skipped. On interruption or stop, the items still
 * queued are drained and handled before the thread exits.
 */
package no.ralrizo.search.monitor;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Consumer<T> extends Monitor implements Runnable {

	private static final Logger LOG = LogManager.getLogger(Consumer.class);
	private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

	private final BlockingQueue<T> queue;

	public Consumer(BlockingQueue<T> queue) {
		// Instances are numbered from 1 across all consumers, giving names like "classname-1".
		super(POOL_NUMBER.getAndIncrement());
		this.queue = queue;
		LOG.debug(msg("Created"));
	}

	@Override
	public void run() {
		try {
			// isStopped is checked only between items; a blocked take returns only when an item
			// arrives or the thread is interrupted.
			while (!isStopped()) {
				monitoredHandle(this.queue.take());
			}
		}
		catch (final InterruptedException e) {
			LOG.warn(msg("Caught InterruptedException - emptying queue"));
		}
		finally {
			LOG.info(msg("Shutting down - emptying queue."));
			T poll = this.queue.poll();
			while (poll != null) {
				monitoredHandle(poll);
				poll = this.queue.poll();
			}
			LOG.debug(msg("Consumer shutting down. (finally)"));
		}
		LOG.warn(msg("We're done - exiting"));
	}

	private void monitoredHandle(T take) {
		work();
		addMsg();
		try {
			handle(take);
		}
		catch (Exception e) {
			addError();
			log(take, e);
		}
		pause();
	}

	protected void log(T take, Exception e) {
		LOG.error(msg("Consumer got an error: " + e.getMessage() + ". See logfile for stack-trace. Skipping current doc: " + take), e);
	}

	public abstract void handle(T take) throws IOException;

	public abstract boolean isStopped();

	@Override
	public String subClassSpecificMonitor() {
		StringBuilder sb = new StringBuilder();
		append(sb, "Queue", this.queue.size());
		return sb.toString();
	}
}
