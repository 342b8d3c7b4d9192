/*
 * Shows a load-failure state through WarpState of type LoadFailed inside NMPTheme, taking the same
 * parameters as GenericErrorLayout; message becomes the description and onClick is passed as the
 * retry handler.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType

@Composable
fun GenericErrorState(title: String, message: String, buttonText: String, onClick: () -> Unit) {
    NMPTheme {
        WarpState(
            type = WarpStateType.LoadFailed,
            title = title,
            description = message,
            actionLabel = buttonText,
            onRetry = onClick,
        )
    }
}
