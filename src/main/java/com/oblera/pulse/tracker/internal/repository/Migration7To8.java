/*
 * Schema migration from version 7 to 8. It rebuilds Identity with two extra nullable text columns,
 * ppid and refresh_after, by creating Identity_new, copying rows, dropping the old table and
 * renaming. The copy names its columns, so the version 7 table must already have ad_id and the
 * other eight listed columns.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * This Migration adds two columns in Identity table.
 */

public class Migration7To8 extends Migration {
    Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The existing Identity columns are copied by name; the two new columns start out empty.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Identity_new` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `change_type` INTEGER NOT NULL, `environment_id` TEXT, `user_id` TEXT, `ad_id` TEXT, `jwe_token` TEXT, `do_tracking_app` INTEGER NOT NULL, `do_tracking_cis` INTEGER NOT NULL, `ready` INTEGER NOT NULL,`ppid` TEXT, `refresh_after` TEXT )");
        // Copying _id unchanged keeps every Event.identity_ref pointing at the same identity.
        database.execSQL("INSERT INTO `Identity_new` (`_id`, `change_type`, `environment_id`, `user_id`, `ad_id`, `jwe_token`, `do_tracking_app`, `do_tracking_cis`, `ready`) SELECT `_id`, `change_type`, `environment_id`, `user_id`, `ad_id`, `jwe_token`, `do_tracking_app`, `do_tracking_cis`, `ready` FROM `Identity`");
        database.execSQL("DROP TABLE `Identity`");
        database.execSQL("ALTER TABLE `Identity_new` RENAME TO `Identity`");
    }
}
