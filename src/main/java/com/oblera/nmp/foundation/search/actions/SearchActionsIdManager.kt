package com.oblera.nmp.foundation.search.actions

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/** Hands out view types and item ids that no other search action cell has, in this process. */
object SearchActionsIdManager {
    /** Above the view types of the result cells, so an action cell never shares one with them. */
    private val nextViewType = AtomicInteger(10_000)
    private val nextItemId = AtomicLong(-1_000_000L)

    fun generateViewTypeId(): Int = nextViewType.getAndIncrement()

    fun generateItemId(): Long = nextItemId.getAndDecrement()
}

/** Where an action cell goes among the results: first, last, or at an index. */
sealed class SearchActionPosition {
    data object Start : SearchActionPosition()

    data object End : SearchActionPosition()

    data class Index(val index: Int) : SearchActionPosition()
}
