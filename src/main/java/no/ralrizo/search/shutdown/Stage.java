/*
 * A named group of shutdown tasks meant to run in parallel. Its name is what toString returns, so
 * it appears in log lines and pool thread names.
 */
package no.ralrizo.search.shutdown;

import java.util.List;

public class Stage {
    private final String name;
    private final List<Runnable> runnables;

    public Stage(final String name, final List<Runnable> runnables) {
        this.name = name;
        this.runnables = runnables;
    }

    public int size() {
        return runnables.size();
    }

    List<Runnable> getRunnables() {
        return runnables;
    }

    public Runnable toRunnable() {
        return Shutdown.combine(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
