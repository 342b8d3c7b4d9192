/*
 * Supplies two shared composable lambdas: a small close icon with the default icon tint, and a
 * bold, inverted-colour label for the get-started button. Both are built once, when the object is
 * first accessed.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

// Static composable lambdas used by NoJobProfileBottomSheet.
internal object `ComposableSingletons$NoJobProfileBottomSheetKt` {
    /**
     * Size and tint are both set explicitly from the theme, so they do not depend on WarpIcon's
     * own defaults.
     */
    internal val `lambda$1976162760`: Function2<Composer, Int, Unit> = composableLambdaInstance(1976162760, false, @Composable {
        WarpIcon(modifier = Modifier.size(size = WarpTheme.dimensions.icon.small), resource = WarpIconResources.close, tint = WarpTheme.colors.icon.default)
    }) as Function2<Composer, Int, Unit>

    /**
     * The RowScope parameter lets it fill a row-based content slot. The label text comes from the
     * job search module's resources rather than the shared design resources.
     */
    internal val `lambda$-577471759`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-577471759, false, @Composable { _: RowScope ->
        WarpText(color = WarpTheme.colors.text.inverted, text = stringResource(R.string.smart_search_no_job_profile_sheet_get_started_button), style = WarpTextStyle.BodyStrong)
    }) as Function3<RowScope, Composer, Int, Unit>
}
