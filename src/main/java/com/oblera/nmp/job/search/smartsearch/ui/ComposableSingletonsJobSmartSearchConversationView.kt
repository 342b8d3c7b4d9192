/*
 * Supplies five shared composable lambdas for slots with different scopes: a lazy-list item
 * spacer, three row-based labels and an animated text body. None captures outside values, so each
 * is built once, when the object is first accessed, and then reused.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

// Static composable lambdas used by JobSmartSearchConversationView.
internal object `ComposableSingletons$JobSmartSearchConversationViewKt` {
    /**
     * Taking a LazyItemScope lets it serve as lazy-list item content. Its height equals the top
     * app bar height, so items after it start that far down the list.
     */
    internal val `lambda$-160007806`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-160007806, false, @Composable { _: LazyItemScope ->
        Spacer(modifier = Modifier.height(height = WarpTheme.dimensions.components.topAppBarHeight))
    }) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The RowScope parameter matches the content slot of a row-based composable. The text uses the
     * link colour and the strong body style.
     */
    internal val `lambda$-1475936344`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1475936344, false, @Composable { _: RowScope ->
        WarpText(text = stringResource(R.string.smart_search_show_more), color = WarpTheme.colors.text.link, style = WarpTextStyle.BodyStrong)
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Receives the AnimatedContent target string each time it changes, so the text shown is the
     * incoming value rather than a fixed resource. It is padded on the start side only.
     */
    internal val `lambda$835362496`: Function4<AnimatedContentScope, String, Composer, Int, Unit> = composableLambdaInstance(835362496, false, @Composable { _: AnimatedContentScope, targetText: String ->
        WarpText(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.subtle,
            text = targetText
        )
    }) as Function4<AnimatedContentScope, String, Composer, Int, Unit>

    /**
     * Uses inverted text colour with the default style, like the restart label below and unlike
     * the bold show-more label.
     */
    internal val `lambda$10028162`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(10028162, false, @Composable { _: RowScope ->
        WarpText(color = WarpTheme.colors.text.inverted, text = stringResource(R.string.smart_search_retry))
    }) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$246979420`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(246979420, false, @Composable { _: RowScope ->
        WarpText(
            color = WarpTheme.colors.text.inverted,
            text = stringResource(R.string.smart_search_restart)
        )
    }) as Function3<RowScope, Composer, Int, Unit>
}
