package com.oblera.nmp.savedsearchdata.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb

/** The local copy of the user's saved searches, which SavedSearchesRepository keeps in step with the service. */
@Database(entities = [SavedSearchDb::class], version = 1, exportSchema = false)
abstract class SavedSearchesDatabase : RoomDatabase() {
    abstract fun savedSearchesDao(): SavedSearchesDao
}
