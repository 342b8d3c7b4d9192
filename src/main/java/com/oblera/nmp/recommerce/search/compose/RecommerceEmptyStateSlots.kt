package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/** The space over the empty state's category chips (written from RecommerceEmptyState). */
@Composable
internal fun RecommerceEmptyStateFilterChipsBandTopSpaceSlot() {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
}

/** The space under the empty state's message when the AI search shows its banner elsewhere (written from RecommerceEmptyState). */
@Composable
internal fun RecommerceEmptyStateRelatedBannerBottomSpaceSlot() {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space14))
}
