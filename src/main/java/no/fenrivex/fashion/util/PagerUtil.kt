package no.fenrivex.fashion.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.fashion.usecase.search.SearchUseCase

/** The param that asks the collections for a page of their feed. */
private const val PAGE_PARAM = "page"

/**
 * Loads the next page of a feed (the current level's, the search result's or a style's) and adds
 * its listings to the page state; one page loads at a time, and nothing loads past the last page.
 */
internal class PagerUtil(
    private val state: MutableStateFlow<FashionPageState>,
    private val searchUseCase: SearchUseCase,
    private val scope: CoroutineScope,
) {
    private val _isLoadingNextPage = MutableStateFlow(false)
    val isLoadingNextPage: StateFlow<Boolean> = _isLoadingNextPage.asStateFlow()
    private var job: Job? = null

    fun loadNextPage() {
        val current = state.value as? FashionPageState.Success ?: return
        val level = current.navigation.currentLevel
        val data = current.collections[level] as? FashionDataUi.Success ?: return
        load(data.collection) { page ->
            updateSuccess { success ->
                val loaded = success.collections[level] as? FashionDataUi.Success ?: return@updateSuccess success
                success.copy(
                    collections = success.collections + (level to loaded.copy(collection = loaded.collection.appendPage(page)))
                )
            }
        }
    }

    fun loadNextSearchPage() {
        val current = state.value as? FashionPageState.Success ?: return
        load(current.search.searchResult) { page ->
            updateSuccess { it.copy(search = it.search.copy(searchResult = it.search.searchResult.appendPage(page))) }
        }
    }

    fun loadNextStylePage(pageIndex: Int) {
        val current = state.value as? FashionPageState.Success ?: return
        val main = current.collections[Level.Main] as? FashionDataUi.Success ?: return
        val style = main.styles?.styleList?.getOrNull(pageIndex) ?: return
        load(style) { page ->
            updateSuccess { success ->
                val loaded = success.collections[Level.Main] as? FashionDataUi.Success ?: return@updateSuccess success
                val styles = loaded.styles ?: return@updateSuccess success
                val styleList = styles.styleList?.toMutableList() ?: return@updateSuccess success
                val loadedStyle = styleList.getOrNull(pageIndex) ?: return@updateSuccess success
                styleList[pageIndex] = loadedStyle.appendPage(page)
                success.copy(
                    collections = success.collections +
                        (Level.Main to loaded.copy(styles = styles.copy(styleList = styleList)))
                )
            }
        }
    }

    fun cancelLoading() {
        job?.cancel()
        _isLoadingNextPage.value = false
    }

    private fun updateSuccess(transform: (FashionPageState.Success) -> FashionPageState) {
        state.update { if (it is FashionPageState.Success) transform(it) else it }
    }

    private fun load(collection: FashionContentUi, onPage: (FashionContentUi) -> Unit) {
        val paging = collection.paging ?: return
        if (paging.isEndOfPaging || _isLoadingNextPage.value) return
        _isLoadingNextPage.value = true
        job = scope.launch {
            try {
                val params = collection.metaData.params + (PAGE_PARAM to listOf((paging.page + 1).toString()))
                val result = searchUseCase.getSearch(params)
                if (result is FashionDataUi.Success) onPage(result.collection)
            } finally {
                _isLoadingNextPage.value = false
            }
        }
    }
}

/** The collection with the page's feed listings added to its first feed, and the page's paging. */
private fun FashionContentUi.appendPage(page: FashionContentUi): FashionContentUi {
    val newFeeds = page.sections.filterIsInstance<SectionUi.Feed>()
    val feedIndex = sections.indexOfFirst { it is SectionUi.Feed }
    val merged = if (feedIndex < 0) {
        sections + newFeeds
    } else {
        sections.toMutableList().also {
            val feed = it[feedIndex] as SectionUi.Feed
            it[feedIndex] = feed.copy(items = feed.items + newFeeds.flatMap(SectionUi.Feed::items))
        }
    }
    return copy(sections = merged, paging = page.paging)
}
