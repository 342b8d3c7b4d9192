/*
 * Holds a shared composable lambda that draws the left-arrow icon with its default tint and size.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

val arrowLeftIcon: @Composable () -> Unit = {
    WarpIcon(
        icon = WarpIconResources.arrowLeft
    )
}
