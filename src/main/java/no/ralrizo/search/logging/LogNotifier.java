package no.ralrizo.search.logging;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public final class LogNotifier {


    public static void logWithNotify(Logger logger, String message) {
        // Only this key is removed afterwards; other thread context entries on this thread
        // stay.
        ThreadContext.put("notify_team", "always");
        logger.info(message);
        ThreadContext.remove("notify_team");
    }

    private LogNotifier() {
        // static
    }
}
