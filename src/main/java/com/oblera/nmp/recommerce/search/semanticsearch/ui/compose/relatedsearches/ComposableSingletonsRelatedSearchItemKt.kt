/*
 * Holds one composable lambda that renders RelatedSearchItem with a sample title, no image URLs
 * and a no-op click handler, inside a box with 16 dp padding on every side.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$RelatedSearchItemKt` {
    /**
     * IntrinsicSize.Min sizes the box height to the smallest intrinsic height of the padded
     * content. Because height is applied before padding, that height includes the 16 dp above and
     * below.
     */
    internal val `lambda$_1488702644`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .padding(all = 16.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            RelatedSearchItem(
                title = "Collectable Moomin figurines",
                imageUrls = listOf(),
                onClick = {}
            )
        }
    }
}
