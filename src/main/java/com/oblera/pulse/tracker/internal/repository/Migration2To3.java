/*
 * Schema migration from version 2 to 3. It rebuilds Identity and then Event with copy, drop and
 * rename steps, so that Event can be recreated with a foreign key on identity_ref. SQLite cannot
 * add a foreign key to an existing table, which is why the table is rebuilt. Both copies use
 * SELECT *, which matches columns by position.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Enforces referential integrity of Event entity so deleting an Identity entity will cascade onto delete the associated Events.
class Migration2To3 extends Migration {
    Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `Identity_new` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `change_type` INTEGER NOT NULL, `environment_id` TEXT, `user_id` TEXT, `jwe_token` TEXT, `do_tracking_app` INTEGER NOT NULL, `do_tracking_cis` INTEGER NOT NULL, `ready` INTEGER NOT NULL)");
        database.execSQL("INSERT INTO `Identity_new` SELECT * FROM `Identity`");
        database.execSQL("DROP TABLE `Identity`");
        database.execSQL("ALTER TABLE `Identity_new` RENAME TO `Identity`");

        // Events that point at no existing Identity are removed before the copy, so that no orphan
        // row reaches the table that has the foreign key.
        database.execSQL("DELETE FROM `Event` WHERE `identity_ref` NOT IN (SELECT `_id` FROM `Identity` ORDER BY _id ASC)");

        // The old index must go before a new one with the same name can be built on Event_new
        // while the old Event table still exists.
        database.execSQL("DROP INDEX `index_Event_identity_ref`");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Event_new` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `identity_ref` INTEGER NOT NULL, `ready` INTEGER NOT NULL, FOREIGN KEY(`identity_ref`) REFERENCES `Identity`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX `index_Event_identity_ref` ON `Event_new` (`identity_ref`)");
        database.execSQL("INSERT INTO `Event_new` SELECT * FROM `Event`");
        database.execSQL("DROP TABLE `Event`");
        // After the rename, the index created above stays attached to the table under its final
        // name.
        database.execSQL("ALTER TABLE `Event_new` RENAME TO `Event`");
    }
}
