package no.ralrizo.search.logging;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public final class LogNotifier {


    public static void logWithNotify(Logger logger, String message) {
        // clearMap afterwards removes every thread context entry on this thread, not only this
        // key.
        ThreadContext.put("notify_team", "always");
        logger.info(message);
        ThreadContext.clearMap();
    }

    private LogNotifier() {
        // static
    }
}
