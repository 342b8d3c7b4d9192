/*
 * Builds navigation destinations for the front page. One action is built from a local id, and the
 * rest are passed unchanged to FrontpageGraphDirections.
 */
package com.oblera.nmp.frontpage.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.FrontpageGraphDirections
import com.oblera.nmp.R
import no.fenrivex.android.ui.globalsearch.SearchKeyWrapper
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.model.Story

/**
 * The private constructor stops the class from being instantiated, so callers use only the
 * companion functions.
 */
class FrontPageFragmentDirections private constructor() {
    companion object {
        /**
         * Unlike the other functions, this one builds an argument-free action directly from
         * R.id.goToExploreBap.
         */
        fun goToExploreBap(): NavDirections = ActionOnlyNavDirections(R.id.goToExploreBap)

        fun toBapExplore(): NavDirections = FrontpageGraphDirections.toBapExplore()

        fun toStory(userId: Long, index: Int, navigationType: StoriesNavigationType, originalStatusBarColor: Int, originalSystemUiVisibility: Int, stories: Array<Story>): NavDirections = FrontpageGraphDirections.toStory(userId, index, navigationType, originalStatusBarColor, originalSystemUiVisibility, stories)

        fun toGlobalSearch(searchKey: SearchKeyWrapper, searchHint: String): NavDirections = FrontpageGraphDirections.toGlobalSearch(searchKey, searchHint)

        /**
         * slug defaults to null, so callers can navigate with only an organisation id.
         */
        fun toRecommerceShopProfilePage(organisationId: Long, slug: String? = null): NavDirections = FrontpageGraphDirections.toRecommerceShopProfilePage(organisationId, slug)

        fun toJobMarketFront(): NavDirections = FrontpageGraphDirections.toJobMarketFront()

        fun toSalaryLanding(): NavDirections = FrontpageGraphDirections.toSalaryLanding()
    }
}
