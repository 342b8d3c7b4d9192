package no.fenrivex.android.ui.globalsearch.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * This is a small, subtle close icon. Its content description uses the delete string, so
 * accessibility services read it as delete.
 */
val closeIconLambda: @Composable (() -> Unit) = {
    WarpIcon(
        icon = WarpIconResource(
            vector = WarpIconResources.close.vector,
            contentDescription = stringResource(R.string.delete),
        ),
        size = WarpIconDimensions.small,
        tint = WarpTheme.colors.icon.subtle
    )
}
