/*
 * Room migration from schema version 1 to 2. It adds a ready flag to Identity, rebuilds Event
 * through a rename-and-copy, and creates the Configuration table. The Event copy uses SELECT *, so
 * it needs the version 1 Event table to have these four columns in this order.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class Migration1To2 extends Migration {
    Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Add readiness flag to Identity
        database.execSQL("ALTER TABLE `Identity` ADD COLUMN `ready` INTEGER NOT NULL DEFAULT 0");
        // Only existing identities that have both an environment id and a token become ready. All
        // others keep the default of 0.
        database.execSQL("UPDATE `Identity` SET `ready`=1 WHERE (`environment_id` IS NOT NULL AND `jwe_token` IS NOT NULL)");

        // Recreate Event table and its index
        database.execSQL("DROP INDEX `index_Event_identity_ref`");
        database.execSQL("ALTER TABLE `Event` RENAME TO `Event_tmp`");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `identity_ref` INTEGER NOT NULL, `ready` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX `index_Event_identity_ref` ON `Event` (`identity_ref`)");
        database.execSQL("INSERT INTO `Event` SELECT * FROM `Event_tmp`");
        database.execSQL("DROP TABLE `Event_tmp`");

        // Add Configuration
        database.execSQL("CREATE TABLE IF NOT EXISTS `Configuration` (`_id` INTEGER NOT NULL, `cis` TEXT, `data_collector` TEXT, `min_version` INTEGER, `cis_refresh_interval` INTEGER, PRIMARY KEY(`_id`))");
    }
}
