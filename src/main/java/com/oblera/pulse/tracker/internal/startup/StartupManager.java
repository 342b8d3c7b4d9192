/*
 * Runs a database cleanup as a side effect of being constructed.
 */
package com.oblera.pulse.tracker.internal.startup;

import androidx.annotation.NonNull;

public class StartupManager {
    StartupManager(@NonNull DatabaseCleaner databaseCleaner) {
        databaseCleaner.clean();
    }
}
