/*
 * Keeps a local database of saved searches in step with a remote service, and exposes them as
 * RxJava streams, suspend functions and Flows. Reads by id try the database first and fall back to
 * the API. List reads emit the database contents while a remote fetch of ALERT searches replaces
 * the table through clearAndInsert, so the database emission then carries the refreshed list.
 * Create, update and delete call the API first and touch the database only after it succeeds, then
 * fire tracking and toast side effects. Most Rx methods do their work on the io scheduler and
 * deliver results on main.
 */
package com.oblera.nmp.savedsearchdata.repository

import android.annotation.SuppressLint
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.savedsearchdata.SavedSearchTracking
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchGenericError
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchHttpError
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchIoError
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchResult
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchSuccess
import com.oblera.nmp.savedsearchdata.data.model.SearchType
import com.oblera.nmp.savedsearchdata.data.model.toSavedSearch
import com.oblera.nmp.savedsearchdata.data.remote.SavedSearchesService
import com.oblera.nmp.savedsearchdata.db.SavedSearchesDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.searchutils.isSupported
import no.fenrivex.searchutils.toSearchKey
import retrofit2.HttpException
import java.io.IOException
import kotlin.collections.emptyList

/**
 * All properties are constructor vals, so the class holds no state of its own; the database behind
 * the DAO is the state that reads and writes share.
 */
class SavedSearchesRepository(
    private val savedSearchesService: SavedSearchesService,
    private val savedSearchesDb: SavedSearchesDao,
    private val schedulers: RxSchedulers,
    private val savedSearchTracking: SavedSearchTracking,
    private val savedSearchToastController: SavedSearchToastController,
) {

    /**
     * Returns a saved search by id. By default it retrieves the saved search from db,
     * and if not present there it falls back to calling the API.
     */
    fun getSavedSearch(id: Long): Single<SavedSearch.Existing> = savedSearchesDb.getSavedSearch(id)
        .onErrorResumeNext(Function<Throwable, SingleSource<SavedSearchDb>> { getSavedSearchFromApi(id).map { it.toSavedSearchDb() } })
        .doOnError(AssertUtils::sendException)
        .map { it.toSavedSearch() }
        .subscribeOn(schedulers.io)
        .observeOn(schedulers.main)

    /**
     * Returns a flow with the latest state of the saved search from db. Being a Flow, this reacts to any changes happening on the saved search somewhere else,
     * reflecting those changes as new values in the Flow.
     */
    fun getSavedSearchFlow(id: Long): Flow<SavedSearch.Existing?> =
        savedSearchesDb.getSavedSearchFlow(id).map { it?.toSavedSearch() }

    /**
     * Returns a saved search by id. By default it retrieves the saved search from db,
     * and if not present there it falls back to calling the API.
     */
    suspend fun getSavedSearchSuspend(id: Long): SavedSearchResult {
        // A database hit returns at once with no API call; when the row is missing, the safe call
        // yields null and control falls through to the API.
        val saved = savedSearchesDb.getSavedSearchSuspend(id)?.toSavedSearch()
        if (saved != null) return SavedSearchSuccess(saved)
        // A Left is mapped by type: IOException becomes an IO error, HttpException keeps only its
        // status code (404 becomes "404"), and anything else uses its message or its class's
        // simple name. On a Right, first() throws if the response converts to an empty list. The
        // API result is not written to the database.
        return when (val apiResult = savedSearchesService.getSavedSearchSuspend(id)) {
            is Either.Left -> when (val value = apiResult.value) {
                is IOException -> SavedSearchIoError(value)
                is HttpException -> SavedSearchHttpError(value.code().toString())
                else -> SavedSearchGenericError(value.message ?: value::class.java.simpleName)
            }
            is Either.Right -> SavedSearchSuccess(apiResult.value.toSavedSearch().first())
        }
    }

    /**
     * There is no observeOn here, so downstream operators run on the io thread; getSavedSearch
     * adds its own observeOn after using this as a fallback.
     */
    fun getSavedSearchFromApi(id: Long): Single<SavedSearch.Existing> = savedSearchesService.getSavedSearch(id)
        .map { it.toSavedSearch().first() }
        .subscribeOn(schedulers.io)

    /**
     * Returns a Flow with saved searches from database and also synchronizes db
     * with a fresh state obtained from remote calls on SavedSearchService
     */
    @SuppressLint("CheckResult")
    fun getSavedSearchesFlow(rows: Int? = null): Flow<List<SavedSearch.Existing>> {
        // onStart runs its block before collecting the database flow, so the first value waits for
        // the suspend network call. The store step is a separate Rx subscription that does not
        // block the flow. When it lands, the database flow emits again with the new rows. A
        // network failure is only logged, and the flow still emits the current database contents.
        return savedSearchesDb.getSavedSearchesFlow()
            .onStart {
                // Fetches all ALERT searches (no id), passing rows through unchanged.
                when (val result = savedSearchesService.getSavedSearchSuspend(null, SearchType.ALERT, rows)) {
                    is Either.Left -> NmpLog.e(this, "Failed to load SavedSearchRequest", result.value)
                    is Either.Right -> result.value
                        .toSavedSearch()
                        .map { it.toSavedSearchDb() }
                        .let { savedSearchesDb.clearAndInsert(it) }
                        .subscribeOn(schedulers.io)
                        .subscribe({}, { e ->
                            NmpLog.e(this, "Failed to store saved searches", e)
                        })
                }
            }
            .distinctUntilChanged()
            .map { list -> list.map { it.toSavedSearch() } }
            .map { list -> list.filter { isSupported(it.searchKey.toSearchKey()) } }
    }

    /**
     * Get saved searches
     *
     * This will return a result that is cached locally AND make a remote call
     * to get an updated list of saved searches ASAP.
     */
    fun getSavedSearches(
        rows: Int? = null,
        onSuccess: ((List<SavedSearch.Existing>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable {
        // Both subscriptions are added to this one container, so disposing the returned value
        // stops the database listener and the remote refresh together.
        val compositeDisposable = CompositeDisposable()

        // Flowable so that we can listen for changes.
        savedSearchesDb.getSavedSearches()
            // Skips repeated emissions of an unchanged list.
            .distinctUntilChanged()
            .map { savedSearches ->
                savedSearches
                    .map { it.toSavedSearch() }
            }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({ list ->
                list
                    .filter { isSupported(it.searchKey.toSearchKey()) }
                    .let { onSuccess?.invoke(it) }
            }, { e ->
                NmpLog.e(this, "Error while getting saved searches", e)
            }).addTo(compositeDisposable)

        // The remote list replaces every stored row, and the database subscription above then
        // re-emits it through onSuccess, filtered by isSupported.
        savedSearchesService.getSavedSearch(null, SearchType.ALERT, rows)
            .flatMapCompletable { searches ->
                searches.toSavedSearch()
                    .map { it.toSavedSearchDb() }
                    .let { savedSearchesDb.clearAndInsert(it) }
                    .subscribeOn(schedulers.io)
            }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({
                NmpLog.w(this, "Done processing saved searches")
            }, { e ->
                NmpLog.e(this, "Failed to load SavedSearchRequest", e)
                // onError reports only failures of the remote fetch or the store step; errors from
                // the database listener are only logged.
                onError?.invoke(e)
            }).addTo(compositeDisposable)

        return compositeDisposable
    }

    /**
     * Compares two parameter maps after dropping excludeKeys. Values are compared as sets, so
     * order and duplicates are ignored. Example: saved {q:[a,b], page:[1]} and current {q:[b,a,a],
     * page:[2]} with excludeKeys [page] reduce to {q:[a,b]} and {q:[b,a,a]}, giving {a,b} on both
     * sides, so the result is true.
     */
    private fun paramsMatch(savedParams: Map<String, List<String>>, currentParams: Map<String, List<String>>, excludeKeys: List<String>): Boolean {
        val saved = savedParams.filterKeys { it !in excludeKeys }
        val current = currentParams.filterKeys { it !in excludeKeys }

        // all() below iterates only the saved entries, so without this key-set check a current map
        // with extra keys would still match.
        if (saved.keys != current.keys) return false
        return saved.all { (key, values) -> current[key]?.toSet() == values.toSet() }
    }

    /**
     * Save search.
     */

    fun newSaveSearch(
        savedSearch: SavedSearch.New,
        onSuccess: ((SavedSearch.Existing) -> Unit),
        onError: () -> Unit,
    ): Disposable =
        savedSearchesService.createSavedSearch(savedSearch.toApiItem())
            .flatMap { response ->
                when (val savedSearchId = response.body()) {
                    // A null body and a non-successful response both become errors carrying the
                    // status code, and either one ends in onError.
                    null -> Single.error(IllegalStateException("Fetching saved searched failed ${response.code()}"))
                    else -> when {
                        // The body is the new id; the search is fetched again so that the stored
                        // row and the value passed to onSuccess come from the server, not from the
                        // local New object.
                        response.isSuccessful -> savedSearchesService.getSavedSearch(savedSearchId)
                            .map { it.toSavedSearch().first() }
                        else -> Single.error(IllegalStateException("Fetching saved searched failed ${response.code()}"))
                    }
                }
            }
            .flatMapCompletable { getSearch ->
                savedSearchesDb.insert(getSearch.toSavedSearchDb())
                    .subscribeOn(schedulers.io)
                    .observeOn(schedulers.main)
                    .doOnComplete { onSuccess.invoke(getSearch) }
            }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({
                /* Success handled in doOnComplete*/
            }, {
                // onError receives no throwable; a failure at any stage (create, re-fetch or
                // insert) ends here.
                onError.invoke()
                NmpLog.e(this, "Error creating search", it)
            })

    /**
     * Update saved search.
     *
     * @param onSuccessUIHandler if null, default toast will be shown. Else, the UI should handle both the toast and potential merge of info from the updated saved search
     */
    @JvmOverloads
    fun updateSavedSearch(
        savedSearch: SavedSearch.Existing,
        onSuccess: ((SavedSearch.Existing) -> Unit)? = null,
        onSuccessUIHandler: (() -> Unit)? = null,
        onErrorUIHandler: (() -> Unit)? = null,
    ): Disposable {
        // andThen subscribes to the database insert only after the API update completes, so a
        // failed API call leaves the local row unchanged.
        return savedSearchesService.updateSavedSearch(savedSearch.toApiItem())
            .andThen(savedSearchesDb.insert(savedSearch.toSavedSearchDb())
                .subscribeOn(schedulers.io))
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({
                savedSearchTracking.trackEditSavedSearch(savedSearch.id)
                // A supplied onSuccessUIHandler replaces the default toast. onSuccess still runs
                // in both cases, and it receives the input object rather than a server copy.
                if (onSuccessUIHandler != null) {
                    onSuccessUIHandler.invoke()
                } else {
                    savedSearchToastController.saveSearchSuccess()
                }
                onSuccess?.invoke(savedSearch)
            }, {
                // Same choice on failure: a supplied onErrorUIHandler replaces the failure toast,
                // and the error is logged either way.
                if (onErrorUIHandler != null) {
                    onErrorUIHandler.invoke()
                } else {
                    savedSearchToastController.saveSearchFailure()
                }
                NmpLog.e(this, "Error updating search", it)
            })
    }

    /**
     * Returns a cold Completable: nothing is deleted until a caller subscribes, and the caller
     * owns the disposal. The local row is deleted only after the API delete succeeds.
     */
    fun deleteSearch(id: Long): Completable {
        return savedSearchesService.deleteSavedSearch(id)
            .andThen(savedSearchesDb.deleteSavedSearch(id)
                .subscribeOn(schedulers.io))
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .doOnError {
                // doOnError runs its side effects and still passes the error on to the subscriber,
                // so the toast appears once per failing subscription.
                NmpLog.w(this, "Couldn't delete saved search", it)
                savedSearchToastController.deleteSearchFailed()
            }
            .doOnComplete {
                NmpLog.d(this, "Deleted search $id")
                savedSearchTracking.trackDeleteSavedSearch(id)
            }
    }

    /**
     * Affects only the local database, with no API call. It has no observeOn, so it completes on
     * the io thread.
     */
    fun deleteAllSavedSearches(): Completable {
        return savedSearchesDb.deleteAllSavedSearchesCompletable()
            .subscribeOn(schedulers.io)
    }

    /**
     * Returns the id of the first stored row whose searchKey equals the given one and whose params
     * match under paramsMatch, or null if none match. Which row wins among several matches depends
     * on the order the DAO returns them in.
     */
    suspend fun findSavedSearchIdByParams(
        params: Map<String, List<String>>,
        searchKey: String,
        excludeKeys: List<String> = emptyList()
    ): Long? {
        return savedSearchesDb.getSavedSearchesSuspend()
            .filter { it.searchKey == searchKey }
            .firstOrNull { paramsMatch(it.params, params, excludeKeys) }
            ?.id
    }

}
