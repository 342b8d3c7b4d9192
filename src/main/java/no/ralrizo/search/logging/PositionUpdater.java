/*
 * Runs on a daemon Timer every second, after a one-second delay, moving LogErrorIfMany to its next
 * one-second slot and clearing it.
 */
package no.ralrizo.search.logging;

import java.util.Timer;
import java.util.TimerTask;

class PositionUpdater extends TimerTask {
    private final Timer timer = new Timer(true);
    private final LogErrorIfMany logErrorIfMany;

    PositionUpdater(LogErrorIfMany logErrorIfMany) {
        this.logErrorIfMany = logErrorIfMany;
    }

    void start() {
        timer.schedule(this, 1000, 1000);
    }

    @Override
    public void run() {
        logErrorIfMany.incrementPosition();
    }
}
