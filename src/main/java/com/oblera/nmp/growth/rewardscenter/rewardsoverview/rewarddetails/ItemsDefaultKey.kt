package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Default content type for lazy list items: none.
object ItemsDefaultKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, so no item gets its own content type.
     */
    override fun invoke(n: Any?): Nothing? = null
}
