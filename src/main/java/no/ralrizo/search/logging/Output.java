/*
 * Static helpers that build comma-separated "header: value" lines in a StringBuilder, pad or cut
 * values to a fixed width, and format timestamps.
 */
package no.ralrizo.search.logging;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;

public final class Output {

	private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");

	public static void append(StringBuilder sb, String header, String msg) {
		append(sb, header, msg, 0);
	}

	public static void append(StringBuilder sb, String header, String msg, int length) {
		append(sb, header, msg, length, true);
	}

	public static void append(StringBuilder sb, String header, String msg, int length, boolean left) {
		sb.append(header);
		sb.append(": ");
		sb.append(pad(msg, length, left));
		sb.append(", ");

	}

	public static String clean(StringBuilder sb) {
		// Drops the ", " left by the last append, so at least one append must come first.
		return sb.substring(0, sb.length() - 2);
	}

	public static Object pad(String input, int targetSize, boolean doPad) {
		if (StringUtils.isEmpty(input)) {
			return input;
		}
		// 0 means no padding or truncation
		if (targetSize == 0) {
			return input;
		}

		// A negative targetSize neither truncates nor pads. Longer input is cut, so "abcdef" at 4
		// gives "abcd".
		if (targetSize > 0 && input.length() > targetSize) {
			return input.substring(0, targetSize);
		}

		while (input.length() < targetSize) {
			// doPad true adds spaces on the left, right-aligning: "ab" at 4 gives "  ab".
			if (doPad) {
				StringBuilder sb = new StringBuilder();
				sb.append(" ");
				sb.append(input);
				input = sb.toString();
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(input);
				sb.append(" ");
				input = sb.toString();
			}
		}
		return input;
	}

	public static String date(ZonedDateTime zonedDateTime) {
		if (zonedDateTime == null) {
			// Padded to 17 characters, the width of a formatted date, so columns stay aligned.
			return "          No Date";
		}
		return zonedDateTime.format(DATE_FMT);
	}

	private Output() {
		// static
	}

}
