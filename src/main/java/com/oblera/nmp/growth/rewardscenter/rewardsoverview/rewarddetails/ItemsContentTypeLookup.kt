package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import com.oblera.nmp.growth.data.Item

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the content type of the item at that index.
class ItemsContentTypeLookup(private val contentType: (Item) -> Any?, private val items: List<Item>) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Indexes the same way as ItemsKeyLookup: items must match the list the lazy list counts.
     */
    override fun invoke(n: Int): Any? = contentType.invoke(items[n])
}
