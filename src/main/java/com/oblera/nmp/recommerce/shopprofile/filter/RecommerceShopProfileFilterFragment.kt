/*
 * Lets the shared search filter screen read and change filter state through the handler held by
 * the parent shop profile page's view model.
 */
package com.oblera.nmp.recommerce.shopprofile.filter

import com.oblera.nmp.foundation.search.resultpage.SearchFilterFragment
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageFragment
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel

class RecommerceShopProfileFilterFragment : SearchFilterFragment() {
    override fun getFilterStateHandler(): SearchFilterStateHandler = scopeContainer.getFilterStateHandler()
    /**
     * This is read on every access and casts the parent fragment, so this fragment only works when
     * it is hosted by RecommerceShopProfilePageFragment. With any other parent the cast throws.
     */
    private val scopeContainer: RecommerceShopProfilePageViewModel get() = (parentFragment as RecommerceShopProfilePageFragment).getViewModel()
}
