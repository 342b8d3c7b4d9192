package com.oblera.nmp.savedsearchdata.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The local copy of a saved search (table saved_searches); notifications and params are stored as text blobs. */
@Entity(tableName = "saved_searches")
data class SavedSearchDb(
    @PrimaryKey val id: Long,
    val title: String,
    val searchKey: String,
    val notifications: Set<Notification>,
    val params: Map<String, List<String>>,
    val vertical: String?,
    val verticalDescription: String?,
    val created: Long,
)
