/*
 * Holds one FashionPageState flow for the fashion pages, fetches collections through
 * FashionUseCase and caches each successful result by collection id for five minutes.
 * requestFashion launches on the internal scope and routes to fetchWithId or fetchWithParams. Both
 * serialize fetches of the same id with a per-id Mutex, then fold the outcome into state through
 * reduceSuccess or reduceError. Paging is delegated to PagerUtil, which writes to the same _state
 * on the same scope. Success states set through reduceSuccess or updateState pass through
 * ensureFilterContentConsistency, and after cancel the scope starts no more requests.
 */
package no.fenrivex.fashion.usecase

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.FilterSearchSheet
import no.fenrivex.fashion.model.FilterSheet
import no.fenrivex.fashion.model.GlobalNavigation
import no.fenrivex.fashion.model.GlobalSearch
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.fashion.usecase.fashion.FashionUseCase
import no.fenrivex.fashion.usecase.search.SearchUseCase
import no.fenrivex.fashion.util.PagerUtil
import no.fenrivex.fashion.util.mergeParams

internal class UniverseRepositoryImpl(
  private val fashionUseCase: FashionUseCase,
  private val searchUseCase: SearchUseCase,
  coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
) : UniverseRepository {

  private data class CachedCollection(
    val data: FashionDataUi.Success,
    val timestamp: Long
  )

  /**
   * SupervisorJob keeps one failed fetch coroutine from cancelling the scope or the other fetches
   * running in it.
   */
  private val scope = CoroutineScope(SupervisorJob() + coroutineContext)

  private val _state =
    MutableStateFlow<FashionPageState>(FashionPageState.Loading)
  override val state = _state.asStateFlow()

  /**
   * With no replay, an event emitted while nobody collects is lost; the one-slot buffer lets
   * tryEmit in reduceError succeed without suspending when a collector is slow.
   */
  private val _errorEvents = MutableSharedFlow<FashionErrorEvent>(extraBufferCapacity = 1)
  override val errorEvents: SharedFlow<FashionErrorEvent> = _errorEvents.asSharedFlow()

  /**
   * The pager gets the same state flow and scope, so its page loads update this repository's state
   * and stop when the scope is cancelled.
   */
  private val pager = PagerUtil(_state, searchUseCase, scope)
  override val isLoadingNextPage: StateFlow<Boolean> = pager.isLoadingNextPage

  override fun loadNextPage() = pager.loadNextPage()
  
  override fun loadNextSearchPage() = pager.loadNextSearchPage()
  
  override fun loadNextStylePage(pageIndex: Int) = pager.loadNextStylePage(pageIndex)

  /**
   * update may run the lambda more than once under contention, so transform should have no side
   * effects; Success results are re-aligned so the filter sheet matches the visible fashion.
   */
  override fun updateState(transform: FashionPageState.() -> FashionPageState) {
    _state.update {
      val newState = it.transform()
      if (newState is FashionPageState.Success) ensureFilterContentConsistency(newState) else newState
    }
  }

  override fun cancel() {
    // The pager is told to stop before the scope is cancelled, so its loading state is cleared
    // while its jobs still belong to a live scope.
    pager.cancelLoading()
    scope.cancel()
  }

  /**
   * Keyed by collection id; entries are read only while CacheSettings.isValid holds and are pruned
   * by cleanExpiredCaches.
   */
  private val collectionCache = ConcurrentHashMap<String, CachedCollection>()
  /**
   * One Mutex per collection id, created on demand and removed once it is released and no longer
   * held.
   */
  private val fetchMutexes = ConcurrentHashMap<String, Mutex>()

  override fun requestFashion(
    collectionId: String,
    params: Map<String, List<String>>?,
    forceRefresh: Boolean
  ) {
    scope.launch {
      // Only a non-empty id without forceRefresh uses the id path; requestFashion("abc", null,
      // true) goes to fetchWithParams(emptyMap(), true).
      if (collectionId.isNotEmpty() && !forceRefresh) {
        fetchWithId(collectionId, forceRefresh)
      } else {
        fetchWithParams(params ?: emptyMap(), forceRefresh)
      }
    }
  }

  private suspend fun fetchWithId(collectionId: String, forceRefresh: Boolean) {
    // Forced refreshes and empty ids bypass the cache and the per-collection lock
    if (forceRefresh || collectionId.isEmpty()) {
      when (val result = fashionUseCase.getFashionById(collectionId)) {
        is FashionDataUi.Success -> reduceSuccess(result)
        is FashionDataUi.Error -> reduceError(result.error, collectionId, null)
        is FashionDataUi.Loading, FashionDataUi.LoggedOut -> Unit
      }
      return
    }

    // computeIfAbsent hands concurrent callers for the same id the same Mutex, so a caller that
    // waits for the lock can find the cache already filled by the one before it.
    val mutex = fetchMutexes.computeIfAbsent(collectionId) { Mutex() }
    try {
      mutex.withLock {
        val cached = collectionCache[collectionId]
        if (cached != null && CacheSettings.isValid(cached.timestamp)) {
          reduceSuccess(cached.data)
          return
        }

        when (val result = fashionUseCase.getFashionById(collectionId)) {
          is FashionDataUi.Success -> reduceSuccess(result)
          is FashionDataUi.Error -> reduceError(result.error, collectionId, null)
          is FashionDataUi.Loading, FashionDataUi.LoggedOut -> Unit
        }
      }
    } finally {
      // The entry is removed only if it still maps to this mutex and nobody holds it, so the map
      // does not keep one mutex for every id ever requested.
      fetchMutexes.compute(collectionId) { _, existing -> 
        if (existing == mutex && !mutex.isLocked) null else existing 
      }
      cleanExpiredCaches()
    }
  }

  private suspend fun fetchWithParams(params: Map<String, List<String>>, forceRefresh: Boolean) {
    // Active filters come from the current Success state's last filter request; any other state
    // means no filters.
    val requestParams = (_state.value as? FashionPageState.Success)
      ?.filterSheet?.lastFilterRequest ?: emptyMap()
    // The id is the first value under the "collectionId" key; without it the cache and lock are
    // skipped.
    val collectionId = params["collectionId"]?.firstOrNull()

    if (!forceRefresh && collectionId != null) {
      val mutex = fetchMutexes.computeIfAbsent(collectionId) { Mutex() }
      try {
        mutex.withLock {
          val cached = collectionCache[collectionId]
          // A cached collection is served only when no filters are active, because the cache
          // stores unfiltered results.
          if (cached != null && CacheSettings.isValid(cached.timestamp) && requestParams.isEmpty()) {
            reduceSuccess(cached.data)
            return
          }
          // A valid entry with active filters is fetched again below, after the lock is released
          if (cached == null || !CacheSettings.isValid(cached.timestamp)) {
            // Fetch fresh data if cache is missing or invalid
            val mergedParams = mergeParams(params, requestParams)
            when (val result = fashionUseCase.getFashion(mergedParams)) {
              is FashionDataUi.Success -> reduceSuccess(result, requestParams.isEmpty())
              is FashionDataUi.Error -> reduceError(result.error, collectionId, mergedParams)
              is FashionDataUi.Loading, FashionDataUi.LoggedOut -> Unit
            }
            return
          }
        }
      } finally {
        fetchMutexes.compute(collectionId) { _, existing -> 
          if (existing == mutex && !mutex.isLocked) null else existing 
        }
        cleanExpiredCaches()
      }
    }

    // Reached on forceRefresh, when params carry no collectionId, or when a valid cached entry
    // exists but filters are active; this fetch runs outside the lock.
    val mergedParams = mergeParams(params, requestParams)
    when (val result = fashionUseCase.getFashion(mergedParams)) {
      is FashionDataUi.Success -> reduceSuccess(result, requestParams.isEmpty())
      is FashionDataUi.Error -> reduceError(result.error, collectionId, mergedParams)
      is FashionDataUi.Loading, FashionDataUi.LoggedOut -> Unit
    }
  }

  private fun reduceError(
    error: Throwable?, 
    collectionId: String?,
    requestParams: Map<String, List<String>>?
  ) {
    // Set inside the update lambda and read after it, so the event is emitted once, outside the
    // atomic update.
    var shouldEmitEvent = false
    _state.update { state ->
      if (state is FashionPageState.Success) {
        // Levels still showing Loading are turned into Error and keep their category titles plus
        // the params that failed, so the failed request is kept with each level's error; with
        // nothing loading the state is left as is and the error goes out as an event.
        val hasLoading = state.collections.values.any { it is FashionDataUi.Loading }
        if (hasLoading) {
          state.copy(
            collections = state.collections.mapValues { (_, level) ->
              when (level) {
                is FashionDataUi.Loading -> FashionDataUi.Error(
                  error = error,
                  baseCategoryTitle = level.baseCategoryTitle,
                  subCategoryTitle = level.subCategoryTitle,
                  requestParams = requestParams
                )

                else -> level
              }
            }
          )
        } else {
          shouldEmitEvent = true
          state
        }
      } else {
        // With no Success state yet there is nothing to keep, so the whole page becomes an error.
        FashionPageState.Error(error)
      }
    }

    if (shouldEmitEvent) {
      _errorEvents.tryEmit(
        FashionErrorEvent(
          error = error ?: Exception("Unknown error"),
          collectionId = collectionId
        )
      )
    }
  }

  private fun reduceSuccess(result: FashionDataUi.Success, cacheResult: Boolean = true) {
    // L3 results share the L2 slot; for example a result whose current level is L3 is stored under
    // Level.L2.
    val level = result.collection.currentLevel.mapLevel()

    if (cacheResult) {
      collectionCache[result.collection.collectionId] = CachedCollection(result, System.currentTimeMillis())
    }

    _state.update { state ->
      val newState = if (state is FashionPageState.Success) {
        // Styles already held for the same collection at this level are kept, so a refetch of that
        // collection does not drop them.
        val existing = state.collections[level] as? FashionDataUi.Success
        val mergedResult =
                  if (existing?.styles != null && existing.collection.collectionId == result.collection.collectionId) {
                      result.copy(styles = existing.styles)
           } else {
              result
              }
        state.copy(
          search = state.search.copy(
              search = result.collection.search,
              searchResult = result.collection
          ),
          collections = state.collections.toMutableMap().apply {
            put(level, mergedResult)
          }
        )
      } else {
        // The first success builds the whole page, with navigation at the result's level and
        // search and filter sheet all showing this collection.
        FashionPageState.Success(
          navigation = createNavigation(level),
          search = GlobalSearch(
              search = result.collection.search,
              searchResult = result.collection
          ),
          filterSheet = FilterSheet(
              sheetContent = result.collection,
              searchSheet = FilterSearchSheet(sheetContent = result.collection)
          ),
          collections = mapOf(level to result),
        )
      }
      ensureFilterContentConsistency(newState)
    }
  }

  private fun ensureFilterContentConsistency(newState: FashionPageState.Success): FashionPageState.Success {
    // The filter sheet follows the search result once a query ran, otherwise the Success
    // collection at the current level; if neither exists the state is returned unchanged.
    val effectiveFashion = if (newState.search.hasQueried) {
      newState.search.searchResult
    } else {
      (newState.collections[newState.navigation.currentLevel] as? FashionDataUi.Success)?.collection
    } ?: return newState

    if (newState.filterSheet.sheetContent != effectiveFashion) {
      return newState.copy(
        filterSheet = newState.filterSheet.copy(sheetContent = effectiveFashion)
      )
    }
    return newState
  }

  private fun cleanExpiredCaches() {
    // ConcurrentHashMap key iteration tolerates concurrent changes, and compute removes each
    // expired entry atomically against a concurrent write.
    collectionCache.keys.forEach { collectionId ->
      collectionCache.compute(collectionId) { _, cached ->
        if (cached != null && !CacheSettings.isValid(cached.timestamp)) null else cached
      }
    }
  }

  /**
   * On the first page previousRoute equals currentRoute.
   */
  private fun createNavigation(level: Level): GlobalNavigation {
    val route = level.mapRoute()
    return GlobalNavigation(
      toolbarAnimation = ToolbarAnimation(),
      currentRoute = route,
      previousRoute = route,
      currentLevel = level,
    )
  }

  private fun Level.mapLevel(): Level = when (this) {
    Level.L1 -> Level.L1
    Level.L2, Level.L3 -> Level.L2
    else -> Level.Main
  }

  private fun Level.mapRoute(): Route = when (this) {
    Level.L1 -> Route.L1
    Level.L2, Level.L3 -> Route.L2
    else -> Route.Main
  }

  private object CacheSettings {
    private val LIFE_SPAN = 5.minutes.inWholeMilliseconds

    /**
     * Entries expire after five minutes: created at 1_000_000 ms, still valid at 1_299_999 (age
     * 299_999 < 300_000) and expired at 1_300_000.
     */
    fun isValid(creationTimestamp: Long) = System.currentTimeMillis() - creationTimestamp < LIFE_SPAN
  }
}
