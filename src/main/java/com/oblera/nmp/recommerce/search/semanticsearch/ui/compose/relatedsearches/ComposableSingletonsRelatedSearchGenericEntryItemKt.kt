/*
 * Holds one composable lambda that renders RelatedSearchGenericEntryItem inside a fixed 200 by 275
 * dp box. It fills the title, description and button text from string resources and passes a click
 * handler that does nothing.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R

internal object `ComposableSingletons$RelatedSearchGenericEntryItemKt` {
    /**
     * The width and height modifiers give the box exact constraints. With propagateMinConstraints
     * = false the item receives a minimum of zero, so it measures itself within the 200 by 275 dp
     * area instead of being forced to fill it.
     */
    internal val `lambda$1737413122`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(200.dp)
                .height(275.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // The description comes from the branded no.fenrivex.dna resources. The title and button
            // text come from this module's own R.
            RelatedSearchGenericEntryItem(
                title = stringResource(id = R.string.recommerce_semantic_search_generic_card_title),
                description = stringResource(id = no.fenrivex.dna.R.string.branded_recommerce_semantic_search_find_deal),
                ctaText = stringResource(id = R.string.recommerce_semantic_search_generic_card_button),
                onClick = {}
            )
        }
    }
}
