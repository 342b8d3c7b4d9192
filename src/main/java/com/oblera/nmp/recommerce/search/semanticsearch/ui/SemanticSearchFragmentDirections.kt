package com.oblera.nmp.recommerce.search.semanticsearch.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the semantic search screen. One factory per action, in the shape Safe Args generates.
 */
class SemanticSearchFragmentDirections private constructor() {
    companion object {
        fun toSemanticSearchInput(): NavDirections = ActionOnlyNavDirections(R.id.toSemanticSearchInput)
    }
}
