/*
 * Holds one fixed composable lambda that renders SemanticSearchFurtherInfoItem inside a 300 dp
 * wide box. It fills the item with the first how-it-works section's title, description, tip
 * header, tip and suggested tip strings. Both of its handlers do nothing.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState

object `ComposableSingletons$SemanticSearchFurtherInfoItemKt` {

    /**
     * The Box gives the item a fixed 300 dp width to lay out in.
     */
    internal val `lambda$927505363`: @Composable () -> Unit = {
        Box(modifier = Modifier.width(300.dp)) {
            // The description id comes from a different R class than the other four strings. Both
            // handlers are wrapped in remember, so the same empty lambdas are kept across
            // recompositions, and the action handler ignores the SemanticSearchAction it receives.
            SemanticSearchFurtherInfoItem(
                state = SemanticSearchFurtherInfoViewState(
                    titleStringId = R.string.recommerce_semantic_search_how_it_works_section_one_title,
                    descriptionStringId = no.fenrivex.dna.R.string.branded_recommerce_semantic_search_how_it_works_section_one_description,
                    tipHeaderStringId = R.string.recommerce_semantic_search_how_it_works_section_tip_header,
                    tipStringId = R.string.recommerce_semantic_search_how_it_works_section_one_tip,
                    feedbackTipStringId = R.string.recommerce_semantic_search_how_it_works_section_one_suggested_tip,
                ),
                onClick = remember {
                    {
                    }
                },
                onAction = remember {
                    { _: SemanticSearchAction ->
                    }
                },
            )
        }
    }
}
