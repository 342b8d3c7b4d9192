/*
 * Builds the navigation action to the semantic search screen. The companion's factory fills in the
 * defaults, and the data class supplies the action id and packs both fields into a new Bundle each
 * time arguments is read.
 */
package com.oblera.nmp.recommerce.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the recommerce search graph. One factory per action, in the shape Safe Args generates.
 */
class RecommerceSearchGraphDirections private constructor() {
    data class ToSemanticSearch(
        val autoShowSearchInput: Boolean,
        val relatedSearchText: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toSemanticSearch

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // These keys must match the destination's argument names; a null
                    // relatedSearchText is stored as null.
                    putBoolean("autoShowSearchInput", autoShowSearchInput)
                    putString("relatedSearchText", relatedSearchText)
                }
    }

    companion object {
        fun toSemanticSearch(
            autoShowSearchInput: Boolean = false,
            relatedSearchText: String? = null,
        ): NavDirections = ToSemanticSearch(autoShowSearchInput, relatedSearchText)
    }
}
