/*
 * Base for components that track messages handled, microseconds worked and errors, and log a
 * one-line summary at debug level through monitor(). Subclasses bracket each unit of work with
 * work() and pause(), whose start time is kept per thread, so several threads can share one
 * instance. By default the counters are reset daily at midnight Berlin time by a per-instance
 * daemon scheduler, which also calls subClassClearNumbers.
 */
package no.ralrizo.search.monitor;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Monitor extends Named {

	private static final Logger LOG = LogManager.getLogger(Monitor.class);
	/**
	 * DecimalFormat is not thread-safe, so each thread gets its own.
	 */
	private static final ThreadLocal<DecimalFormat> DEC_FORMAT = new ThreadLocal<DecimalFormat>() {
		@Override
		protected DecimalFormat initialValue() {
			return new DecimalFormat("####0.0");
		}
	};

	private final AtomicLong messagesHandled = new AtomicLong();
	private final AtomicLong microsWorked = new AtomicLong();
	private final AtomicLong errors = new AtomicLong();
	private final ThreadLocal<Long> startWork = new ThreadLocal<>();
	private final String name;

	protected Monitor(boolean scheduleResetMonitors, String baseName, int id) {
		this.name = genName(baseName, id);
		if (scheduleResetMonitors) {
			// Start a resetter thread
			long secondsTilMidnight = getSecondsTilMidnight();
			LOG.info("Will reset monitors in " + secondsTilMidnight + " seconds.");
			// First run at the next Berlin midnight, then every 86,400 seconds.
			Executors.newScheduledThreadPool(1, r -> {
				Thread thread = new Thread(r, "monitor-reset-" + this.name);
				thread.setDaemon(true);
				return thread;
			}).scheduleAtFixedRate(() -> {
				this.messagesHandled.set(0);
				this.microsWorked.set(0);
				this.errors.set(0);
				subClassClearNumbers();
				LOG.info(msg("Reset monitors"));
			}, secondsTilMidnight, TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS);
		}
	}

	protected Monitor() {
		this(true, null, -1);
	}

	protected Monitor(int id) {
		this(true, null, id);
	}

	protected Monitor(String baseName) {
		this(true, baseName, -1);
	}

	private String genName(String baseName, int id) {
		if (baseName == null) {
			baseName = this.getClass().getSimpleName().toLowerCase();
		}
		// With no base name the lowercased class name is used; an id of -1 leaves off the suffix,
		// giving "worker" instead of "worker-3".
		return id != -1 ? baseName + "-" + id : baseName;
	}

	private int getSecondsTilMidnight() {
		ZoneId frankFurt = ZoneId.of("Europe/Berlin");
		LocalDateTime midnight = LocalDateTime.of(LocalDate.now(frankFurt), LocalTime.MIDNIGHT).plusDays(1);
		// At 23:00 Berlin time this gives 3600.
		return (int) Duration.between(LocalDateTime.now(frankFurt), midnight).getSeconds();
	}

	protected void work() {
		this.startWork.set(System.nanoTime());
	}

	protected void addError() {
		this.errors.incrementAndGet();
	}

	protected void pause() {
		long stopWork = System.nanoTime();
		Long start = this.startWork.get();
		long time = stopWork - (start != null ? start : 0);
		// Elapsed nanoseconds since work() on this thread, added as whole microseconds: 2,500 ns
		// adds 2.
		this.microsWorked.addAndGet(time / 1000);
	}

	protected void addMsg() {
		messagesHandled.incrementAndGet();
	}

	public void monitor() {
		StringBuilder sb = new StringBuilder();
		long messagesHandled = getMessagesHandled();
		append(sb, getMsgsText(), messagesHandled);
		addWorkTime(sb);
		addMsgPrTime(sb, messagesHandled, getMsgsText());
		sb.append(subClassSpecificMonitor());
		// errors is the AtomicLong itself; its toString gives the current count.
		append(sb, "errors", errors);
		// Strips the trailing ", " of the last append; subClassSpecificMonitor output must end
		// with ", " when not empty, as Consumer's does.
		LOG.debug(msg(sb.substring(0, sb.length() - 2)));
	}

	protected void addMsgPrTime(StringBuilder sb, long messages, String name) {
		double msgPerSec;
		long millis = microsWorked.get() / 1000;
		// The rate is over time worked, not wall time; under 1 ms worked it is reported as -1.
		if (millis > 0) {
			msgPerSec = messages / (millis / 1000.0);
		}
		else {
			msgPerSec = -1.0;
		}
		// Above 3000 per second the unit switches to per millisecond: 9000 messages in 2000 ms is
		// 4500/s, shown as 4.5 per ms.
		if (msgPerSec > 3000.0) {
			append(sb, name + "/ms", DEC_FORMAT.get().format(msgPerSec / 1000.0));
		}
		else {
			append(sb, name + "/s", DEC_FORMAT.get().format(msgPerSec));
		}
	}

	private void addWorkTime(StringBuilder sb) {
		long millis;
		double seconds;
		double minutes;
		double hours;
		double days;
		long micros = microsWorked.get();
		millis = micros / 1000;
		if (millis > 0) {
			seconds = millis / 1000.0;
		}
		else {
			seconds = -1.0;
		}
		minutes = seconds / 60;
		hours = minutes / 60;
		days = hours / 24;
		// Picks the largest readable unit: 750,000 ms is 750 s, not under 600, so it shows
		// 12.5mins; the postfix is appended with no space.
		if (micros < 10_000) {
			append(sb, "worked", micros, "µs");
		}
		else if (millis < 10_000) {
			append(sb, "worked", millis, "ms");
		}
		else if (seconds < 600) {
			append(sb, "worked", DEC_FORMAT.get().format(seconds), "s");
		}
		else if (minutes < 600) {
			append(sb, "worked", DEC_FORMAT.get().format(minutes), "mins");
		}
		else if (hours < 48) {
			append(sb, "worked", DEC_FORMAT.get().format(hours), "hours");
		}
		else {
			append(sb, "worked", DEC_FORMAT.get().format(days), "days");
		}
	}

	protected void monitor(String msg) {
		LOG.debug(msg(msg));
	}

	public String subClassSpecificMonitor() {
		return "";
	}

	public long getMessagesHandled() {
		return this.messagesHandled.get();
	}

	public long getErrors() {
		return this.errors.get();
	}

	protected void append(StringBuilder sb, String header, Object msg) {
		append(sb, header, msg, null);
	}

	protected void append(StringBuilder sb, String header, Object msg, String postfix) {
		sb.append(header);
		sb.append(": ");
		sb.append(msg);
		sb.append(postfix == null ? "" : postfix);
		sb.append(", ");
	}

	protected void subClassClearNumbers() {
		// allow subclasses to override
	}

	/**
	 * Fixed at construction, so msg prefixes stay stable.
	 */
	@Override
	public final String getName() {
		return name;
	}

	public abstract String getMsgsText();
}
