/*
 * Builds the NavDirections for the front page graph's actions. Each action with arguments gets a
 * data class with a fixed actionId and an arguments Bundle built from its fields. Actions without
 * arguments use ActionOnlyNavDirections, which carries only the id and an empty Bundle. Callers go
 * through the companion's factories, which expose only the NavDirections type. The Bundle keys
 * must match the argument names the target destinations read.
 */
package com.oblera.nmp

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.fenrivex.android.navigation.putNavArg
import no.fenrivex.android.ui.globalsearch.SearchKeyWrapper
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.model.Story

/**
 * The actions of the front page graph (frontpage_graph). One factory per action, in the shape Safe Args generates.
 */
class FrontpageGraphDirections private constructor() {
    data class ToStory(
        val userId: Long,
        val index: Int,
        val navigationType: StoriesNavigationType,
        val originalStatusBarColor: Int,
        val originalSystemUiVisibility: Int,
        val stories: Array<Story>,
    ) : NavDirections {
        override val actionId: Int = R.id.toStory

        /**
         * This is a getter, so every read builds a new Bundle from the fields, and changes made to
         * a returned Bundle never reach later reads.
         */
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("userId", userId)
                    putInt("index", index)
                    putNavArg("navigationType", navigationType)
                    putInt("originalStatusBarColor", originalStatusBarColor)
                    putInt("originalSystemUiVisibility", originalSystemUiVisibility)
                    putNavArg("stories", stories)
                }
    }

    data class ToGlobalSearch(
        val searchKey: SearchKeyWrapper,
        val searchHint: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toGlobalSearch

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putNavArg("searchKey", searchKey)
                    // A null hint is still stored under searchHint as a null entry, not left out.
                    putString("searchHint", searchHint)
                }
    }

    data class ToRecommerceShopProfilePage(
        val organisationId: Long,
        val slug: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toRecommerceShopProfilePage

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("organisationId", organisationId)
                    // As with the hint, a null slug is stored as a null entry under its key.
                    putString("slug", slug)
                }
    }

    companion object {
        fun toStory(
            userId: Long,
            index: Int,
            navigationType: StoriesNavigationType,
            originalStatusBarColor: Int,
            originalSystemUiVisibility: Int,
            stories: Array<Story>,
        ): NavDirections = ToStory(userId, index, navigationType, originalStatusBarColor, originalSystemUiVisibility, stories)

        /**
         * Since searchHint defaults to null, toGlobalSearch(key) gives a Bundle whose searchHint
         * is null.
         */
        fun toGlobalSearch(
            searchKey: SearchKeyWrapper,
            searchHint: String? = null,
        ): NavDirections = ToGlobalSearch(searchKey, searchHint)

        fun toBapExplore(): NavDirections = ActionOnlyNavDirections(R.id.toBapExplore)

        /**
         * Since slug defaults to null, toRecommerceShopProfilePage(42) carries organisationId 42
         * and a null slug.
         */
        fun toRecommerceShopProfilePage(
            organisationId: Long,
            slug: String? = null,
        ): NavDirections = ToRecommerceShopProfilePage(organisationId, slug)

        fun toJobMarketFront(): NavDirections = ActionOnlyNavDirections(R.id.toJobMarketFront)

        fun toSalaryLanding(): NavDirections = ActionOnlyNavDirections(R.id.toSalaryLanding)
    }
}
