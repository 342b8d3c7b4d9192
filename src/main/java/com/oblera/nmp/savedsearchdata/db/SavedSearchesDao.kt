/*
 * Room data-access interface for the saved_searches table, giving reads as RxJava Flowable or
 * Single, Kotlin Flow and suspend calls, and writes as Completable or blocking calls. Every insert
 * replaces a row whose id already exists. clearAndInsert wraps the transactional
 * delete-then-insert in a Completable, so the whole table is swapped only when that Completable is
 * subscribed.
 */
package com.oblera.nmp.savedsearchdata.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

@Dao
interface SavedSearchesDao {

    /**
     * REPLACE overwrites any row with the same primary key id instead of failing, so re-inserting
     * a fetched list updates it in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(savedSearches: List<SavedSearchDb>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(savedSearch: SavedSearchDb): Completable

    /**
     * Newest first by created; the Flowable emits again whenever saved_searches changes.
     */
    @Query("SELECT * FROM saved_searches ORDER BY created DESC")
    fun getSavedSearches(): Flowable<List<SavedSearchDb>>

    @Query("SELECT * FROM saved_searches ORDER BY created DESC")
    fun getSavedSearchesFlow(): Flow<List<SavedSearchDb>>

    /**
     * No ORDER BY here, unlike the observable variants, so row order is not defined.
     */
    @Query("SELECT * FROM saved_searches")
    suspend fun getSavedSearchesSuspend(): List<SavedSearchDb>

    @Query("SELECT * FROM saved_searches WHERE id = :id")
    fun getSavedSearch(id: Long): Single<SavedSearchDb>

    /**
     * Emits null instead of failing when no row has this id.
     */
    @Query("SELECT * FROM saved_searches WHERE id = :id")
    fun getSavedSearchFlow(id: Long): Flow<SavedSearchDb?>

    @Query("SELECT * FROM saved_searches WHERE id = :id")
    suspend fun getSavedSearchSuspend(id: Long): SavedSearchDb?

    @Query("DELETE FROM saved_searches WHERE id = :id")
    fun deleteSavedSearch(id: Long): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInternal(savedSearches: List<SavedSearchDb>)

    @Query("DELETE FROM saved_searches")
    fun deleteAllSavedSearches()

    @Query("DELETE FROM saved_searches")
    fun deleteAllSavedSearchesCompletable(): Completable

    /**
     * Running both steps in one transaction means a failing insert rolls back the delete, leaving
     * the old rows intact.
     */
    @Transaction
    fun clearAndStoreInternal(savedSearches: List<SavedSearchDb>) {
        deleteAllSavedSearches()
        insertInternal(savedSearches)
    }

    /**
     * The work is deferred until subscription and runs on the subscribing thread.
     */
    fun clearAndInsert(savedSearches: List<SavedSearchDb>): Completable {
        return Completable.fromAction {
            this.clearAndStoreInternal(savedSearches)
        }
    }
}
