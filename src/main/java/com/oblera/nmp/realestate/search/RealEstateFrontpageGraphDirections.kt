/*
 * Builds the NavDirections for the real-estate front page graph's actions. Callers go through the
 * companion's factories, since the constructor is private. Actions with arguments use private data
 * classes whose Bundle is built anew on each read of arguments. Actions without arguments use
 * ActionOnlyNavDirections, which carry only the action id.
 */
package com.oblera.nmp.realestate.search

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.realestateclient.PackageTypeUI
import no.fenrivex.android.navigation.putNavArg
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.commons.SearchKey

/** The real-estate front page graph's actions (real_estate_frontpage_graph). */
class RealEstateFrontpageGraphDirections private constructor() {

    private data class ToSearch(
        val searchKey: SearchKey,
        val searchParams: SearchParams,
        val hintState: SearchHintState,
        val showFilter: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toSearch

        /**
         * A getter, not a stored value, so each read returns a fresh Bundle filled from the
         * current fields.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                // The argument names of the search graph's start destination, as RootGraphDirections.toRealEstateSearch writes them.
                putNavArg("searchKey", searchKey)
                putNavArg("params", searchParams)
                putNavArg("searchHintState", hintState)
                // Stored as a plain boolean; toSearch defaults it to false.
                putBoolean("filterIsVisible", showFilter)
            }
    }

    private data class ToComparePackageExample(val type: PackageTypeUI) : NavDirections {
        override val actionId: Int = R.id.toComparePackageExample

        /**
         * putSerializable compiles only because PackageTypeUI is Serializable; the receiving side
         * reads it back under the same "type" key.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("type", type) }
    }

    companion object {
        fun toSearch(searchKey: SearchKey, searchParams: SearchParams, hintState: SearchHintState, showFilter: Boolean = false): NavDirections =
            ToSearch(searchKey, searchParams, hintState, showFilter)

        fun toDrawOnMap(): NavDirections = ActionOnlyNavDirections(R.id.toDrawOnMap)

        fun toComparePackages(): NavDirections = ActionOnlyNavDirections(R.id.toComparePackages)

        fun toComparePackageExample(type: PackageTypeUI): NavDirections = ToComparePackageExample(type)
    }
}
