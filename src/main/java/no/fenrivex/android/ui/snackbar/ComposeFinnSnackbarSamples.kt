/*
 * Holds two composable lambdas for FinnSnackbar: one that renders whatever data it receives, and
 * one that stacks two fixed examples. The examples build FinnSnackbarData inline with anonymous
 * objects.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import theme.FinnTheme

/**
 * Wraps FinnSnackbar in a lambda with the (FinnSnackbarData) -> Unit shape, so it can be passed
 * wherever snackbar content is expected.
 */
val snackbarContentLambda: @Composable (FinnSnackbarData) -> Unit = { snackbarData ->
    FinnSnackbar(snackbarData = snackbarData)
}

/**
 * Shows a Confirmation and an Error snackbar one above the other, spaced by the medium padding.
 */
val snackbarColumnLambda: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        horizontalAlignment = Alignment.Start
    ) {
        FinnSnackbar(
            snackbarData = object : FinnSnackbarData {
                override val visuals: IFinnSnackbarVisuals = object : IFinnSnackbarVisuals {
                    override val message: String = "This is a sample success Snackbar"
                    override val actionLabel: String? = null
                    override val withDismissAction: Boolean = true
                    // Indefinite duration keeps these examples on screen instead of letting them
                    // time out.
                    override val duration: SnackbarDuration = SnackbarDuration.Indefinite
                    override val type: FinnSnackbarType = FinnSnackbarType.Confirmation
                }

                // dismiss and performAction are empty, so pressing dismiss or the action changes
                // nothing in these examples.
                override fun dismiss() {}

                override fun performAction() {}
            }
        )
        FinnSnackbar(
            snackbarData = object : FinnSnackbarData {
                override val visuals: IFinnSnackbarVisuals = object : IFinnSnackbarVisuals {
                    override val message: String = "This is a sample failure Snackbar"
                    // Unlike the first example, this one sets an action label, so the two show the
                    // layouts with and without an action.
                    override val actionLabel: String? = "OK"
                    override val withDismissAction: Boolean = true
                    override val duration: SnackbarDuration = SnackbarDuration.Indefinite
                    override val type: FinnSnackbarType = FinnSnackbarType.Error
                }

                override fun dismiss() {}

                override fun performAction() {}
            }
        )
    }
}
