package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import com.oblera.nmp.growth.data.Item

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the key of the item at that index.
class ItemsKeyLookup(private val key: (Item) -> Any, private val items: List<Item>) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * n must be a valid index into items. Keys should be unique per item for the lazy list.
     */
    override fun invoke(n: Int): Any = key.invoke(items[n])
}
