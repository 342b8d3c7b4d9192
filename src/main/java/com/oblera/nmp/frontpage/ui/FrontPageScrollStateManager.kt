/*
 * Remembers a list scroll position and signals scroll-to-top requests through a StateFlow.
 * saveScrollState writes the position, getInitialScrollPosition reads it, and only
 * scrollToTop(resetSavedPosition = true) sets it back to zero. hasReachedEndOfContent judges how
 * close the list end is by counting items, not pixels.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FrontPageScrollStateManager(private val logger: NmpLogWrapper) {

    private var savedScrollIndex: Int = 0
    private var savedScrollOffset: Int = 0

    private val _scrollToTopTrigger = MutableStateFlow(0L)
    val scrollToTopTrigger: StateFlow<Long> = _scrollToTopTrigger.asStateFlow()

    fun scrollToTop(resetSavedPosition: Boolean = false) {
        logger.dLocalOnly(
            "Frontpage",
            "FrontPageScrollStateManager::scrollToTop::resetSavedPosition=$resetSavedPosition",
        )
        if (resetSavedPosition) {
            savedScrollIndex = 0
            savedScrollOffset = 0
        }
        // The timestamp gives each call a new value, because a StateFlow emits only when its value
        // changes; observers react to the change, not to the number itself.
        _scrollToTopTrigger.value = System.currentTimeMillis()
    }

    fun getInitialScrollPosition(): Pair<Int, Int> =
        savedScrollIndex to savedScrollOffset

    fun saveScrollState(index: Int, offset: Int) {
        // A position of index 0 and offset 0 is ignored, so scrolling back to the top keeps the
        // previously saved position.
        if (index == 0 && offset == 0) return
        savedScrollIndex = index
        savedScrollOffset = offset
    }

    fun hasReachedEndOfContent(
        currentState: OrchestratedContentsViewState.OrchestratedContentsSuccessViewState,
        lastItemVisibleKey: DisplayKey,
    ): Boolean {
        val lastItemVisibleIndex = currentState.items
            .indexOfFirst { it.uniqueDisplayKey == lastItemVisibleKey }
            .let { if (it != -1) it else {
                logger.dLocalOnly("Frontpage",
                    "FrontPageScrollStateManager::hasReachedEndOfContent:: could not match lastItemVisibleKey to any item's uniqueDisplayKey in the current list -> aborting")
                // An unknown key means the visible position cannot be placed in the list, so no
                // load is requested.
                return false
            } }

        // Counts the items after the last visible one. With 30 items and the key at index 20 that
        // is 9, below the threshold of 10, so the result is true; at index 19 it is 10 and the
        // result is false.
        return (currentState.items.size - 1 - lastItemVisibleIndex) < LOAD_MORE_THRESHOLD
    }
}
