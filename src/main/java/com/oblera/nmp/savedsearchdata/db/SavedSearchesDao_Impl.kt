/*
 * Stores saved searches as rows of the saved_searches table, using the given RoomDatabase's
 * connections. Writes go through insertSavedSearch, which binds each entity's eight columns and
 * turns notifications (as a list of enum names) and params into JSON blobs with the shared Jackson
 * mapper. Reads go through query, which runs a SELECT of the same eight columns in a fixed order
 * and builds each row with read. The Rx and Flow methods wrap the same blocking or suspending
 * calls: write defers a write transaction into a Completable, getSavedSearch turns the suspending
 * lookup into a Single, and the Flow readers run their query again whenever the table changes.
 */
package com.oblera.nmp.savedsearchdata.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.fasterxml.jackson.core.type.TypeReference
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.json.JsonUtils
import kotlin.reflect.KClass

/**
 * The saved-searches DAO, written in the form Room's processor gives its DAOs (the build runs no annotation
 * processor). The notifications and params blobs hold their values as JSON.
 */
@Suppress("LocalVariableName")
class SavedSearchesDao_Impl(private val __db: RoomDatabase) : SavedSearchesDao {
    /**
     * A getter, so every use asks JsonUtils for the mapper again instead of holding one in a
     * field.
     */
    private val mapper get() = JsonUtils.getObjectMapper()

    /**
     * OR REPLACE makes an entity whose id is already stored overwrite that row instead of failing,
     * so both insert methods also update.
     */
    private val insertSavedSearch = object : EntityInsertAdapter<SavedSearchDb>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `saved_searches` (`id`,`title`,`searchKey`,`notifications`,`params`,`vertical`,`verticalDescription`,`created`) VALUES (?,?,?,?,?,?,?,?)"
        override fun bind(statement: SQLiteStatement, entity: SavedSearchDb) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.searchKey)
            // Stored as enum names, e.g. {PUSH, EMAIL} becomes the JSON bytes of ["PUSH","EMAIL"];
            // read turns those names back into the set.
            statement.bindBlob(4, mapper.writeValueAsBytes(entity.notifications.map { it.name }))
            statement.bindBlob(5, mapper.writeValueAsBytes(entity.params))
            entity.vertical?.let { statement.bindText(6, it) } ?: statement.bindNull(6)
            entity.verticalDescription?.let { statement.bindText(7, it) } ?: statement.bindNull(7)
            statement.bindLong(8, entity.created)
        }
    }

    /**
     * The column order here fixes the indices 0 to 7 that read uses, so every query built on this
     * string keeps that mapping.
     */
    private val columns = "SELECT `id`, `title`, `searchKey`, `notifications`, `params`, `vertical`, `verticalDescription`, `created` FROM saved_searches"

    /**
     * A stored notification name that matches no Notification entry is dropped instead of failing,
     * so the set can come back smaller than it was written.
     */
    private fun read(s: SQLiteStatement) = SavedSearchDb(
        id = s.getLong(0),
        title = s.getText(1),
        searchKey = s.getText(2),
        notifications = mapper.readValue(s.getBlob(3), object : TypeReference<List<String>>() {})
            .mapNotNull { name -> Notification.entries.firstOrNull { it.name == name } }.toSet(),
        params = mapper.readValue(s.getBlob(4), object : TypeReference<Map<String, List<String>>>() {}),
        vertical = if (s.isNull(5)) null else s.getText(5),
        verticalDescription = if (s.isNull(6)) null else s.getText(6),
        created = s.getLong(7),
    )

    /**
     * Binds id to the first placeholder only when one is given, so SQL without a ? must be called
     * with id left null; the finally block closes the statement even when read throws, e.g. on a
     * blob that is not valid JSON.
     */
    private fun SQLiteConnection.query(sql: String, id: Long? = null): List<SavedSearchDb> {
        val _stmt = prepare(sql)
        try {
            id?.let { _stmt.bindLong(1, it) }
            val _result = mutableListOf<SavedSearchDb>()
            while (_stmt.step()) _result += read(_stmt)
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same binding rule as query, but the statement is stepped once and any result is ignored.
     */
    private fun SQLiteConnection.execute(sql: String, id: Long? = null) {
        val _stmt = prepare(sql)
        try {
            id?.let { _stmt.bindLong(1, it) }
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * fromAction waits until subscription before running the block, as a non-read-only call inside
     * a transaction.
     */
    private fun write(block: (SQLiteConnection) -> Unit) = Completable.fromAction { performBlocking(__db, false, true, block) }

    override fun insert(savedSearches: List<SavedSearchDb>) = write { insertSavedSearch.insert(it, savedSearches) }

    override fun insert(savedSearch: SavedSearchDb) = write { insertSavedSearch.insert(it, savedSearch) }

    override fun getSavedSearches(): Flowable<List<SavedSearchDb>> = getSavedSearchesFlow().asFlowable()

    /**
     * Watches the saved_searches table, so each insert or delete emits the whole list again,
     * newest first by created.
     */
    override fun getSavedSearchesFlow(): Flow<List<SavedSearchDb>> = createFlow(__db, false, arrayOf("saved_searches")) {
        it.query("$columns ORDER BY created DESC")
    }

    /**
     * This query has no ORDER BY, unlike the flow, so rows come back in whatever order SQLite
     * returns them.
     */
    override suspend fun getSavedSearchesSuspend(): List<SavedSearchDb> = performSuspending(__db, true, false) { it.query(columns) }

    /**
     * A missing id becomes a NoSuchElementException error on the Single instead of a null value.
     */
    override fun getSavedSearch(id: Long): Single<SavedSearchDb> = rxSingle {
        getSavedSearchSuspend(id) ?: throw NoSuchElementException("No saved search $id")
    }

    override fun getSavedSearchFlow(id: Long): Flow<SavedSearchDb?> = createFlow(__db, false, arrayOf("saved_searches")) {
        // Emits null while no row has this id, e.g. after it was deleted.
        it.query("$columns WHERE id = ?", id).firstOrNull()
    }

    override suspend fun getSavedSearchSuspend(id: Long): SavedSearchDb? =
        performSuspending(__db, true, false) { it.query("$columns WHERE id = ?", id).firstOrNull() }

    override fun deleteSavedSearch(id: Long) = write { it.execute("DELETE FROM saved_searches WHERE id = ?", id) }

    override fun insertInternal(savedSearches: List<SavedSearchDb>) =
        performBlocking(__db, false, true) { insertSavedSearch.insert(it, savedSearches) }

    /**
     * Runs at once on the calling thread, unlike deleteAllSavedSearchesCompletable, which waits
     * for a subscriber.
     */
    override fun deleteAllSavedSearches() = performBlocking(__db, false, true) { it.execute("DELETE FROM saved_searches") }

    override fun deleteAllSavedSearchesCompletable() = write { it.execute("DELETE FROM saved_searches") }

    /**
     * The delete and the insert run in one transaction, so a failing insert also undoes the
     * delete.
     */
    override fun clearAndStoreInternal(savedSearches: List<SavedSearchDb>) = performBlocking(__db, false, true) {
        it.execute("DELETE FROM saved_searches")
        insertSavedSearch.insert(it, savedSearches)
    }

    companion object {
        /**
         * Empty because the JSON columns are converted inline in bind and read.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
