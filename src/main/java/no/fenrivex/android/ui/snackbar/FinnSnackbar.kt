/*
 * Shows snackbars in the app's confirmation or error look through material3's host, and offers a
 * plain View-based error snackbar. A caller suspends in FinnSnackbarHostState.showFinnSnackbar
 * while FinnSnackbarHost, given the same state object, draws whatever snackbar is current through
 * FinnSnackbar. The two share only the inner SnackbarHostState, so a host that is given another
 * state object shows nothing from this one. Visuals that lack the app's type are drawn as
 * confirmations.
 */
package no.fenrivex.android.ui.snackbar

import android.view.View
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

/** A confirmation or an error: the two looks a snackbar has. */
enum class FinnSnackbarType { Confirmation, Error }

/** What a snackbar shows: material3's visuals plus its type. */
interface IFinnSnackbarVisuals : SnackbarVisuals {
    /**
     * Picks the container colour in FinnSnackbar: Error gives the negative background, every other
     * type the positive one.
     */
    val type: FinnSnackbarType
}

/**
 * With only a message it has no action button, a short duration and the confirmation look.
 */
data class FinnSnackbarVisuals(
    override val message: String,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = SnackbarDuration.Short,
    override val type: FinnSnackbarType = FinnSnackbarType.Confirmation,
) : IFinnSnackbarVisuals

/** The snackbar on screen: its visuals, and the answers the user can give. */
interface FinnSnackbarData {
    val visuals: IFinnSnackbarVisuals
    fun dismiss()
    fun performAction()
}

/** Queues snackbars one at a time over material3's host state; FinnSnackbarHost shows them. */
class FinnSnackbarHostState {
    /**
     * It is internal, so code outside this module can only queue snackbars through
     * showFinnSnackbar.
     */
    internal val hostState = SnackbarHostState()

    /**
     * Null while no snackbar is on screen.
     */
    val currentSnackbarData: SnackbarData? get() = hostState.currentSnackbarData

    /**
     * material3 shows one snackbar at a time, so later calls wait their turn. Each call returns
     * ActionPerformed once performAction runs, and Dismissed otherwise.
     */
    suspend fun showFinnSnackbar(visuals: IFinnSnackbarVisuals): SnackbarResult = hostState.showSnackbar(visuals)
}

@Composable
fun FinnSnackbarHost(hostState: FinnSnackbarHostState, modifier: Modifier = Modifier) {
    // A snackbar queued straight on the inner state has no type, so it is copied into
    // FinnSnackbarVisuals and gets the Confirmation default.
    SnackbarHost(hostState.hostState, modifier) { data ->
        val visuals = data.visuals as? IFinnSnackbarVisuals
            ?: FinnSnackbarVisuals(data.visuals.message, data.visuals.actionLabel, data.visuals.withDismissAction, data.visuals.duration)
        // Forwards the user's answer to material3's data, which resumes the waiting
        // showFinnSnackbar with the matching result.
        FinnSnackbar(object : FinnSnackbarData {
            override val visuals = visuals
            override fun dismiss() = data.dismiss()
            override fun performAction() = data.performAction()
        })
    }
}

@Composable
fun FinnSnackbar(snackbarData: FinnSnackbarData, modifier: Modifier = Modifier) {
    val visuals = snackbarData.visuals
    val colors = WarpTheme.colors
    // The action button is drawn only when actionLabel is non-null.
    Snackbar(
        modifier = modifier.padding(WarpTheme.dimensions.space2),
        containerColor = if (visuals.type == FinnSnackbarType.Error) colors.background.negativeSubtle else colors.background.positiveSubtle,
        action = visuals.actionLabel?.let { label ->
            { TextButton(onClick = snackbarData::performAction) { WarpText(label, color = colors.text.link) } }
        },
    ) {
        WarpText(visuals.message, color = colors.text.default)
    }
}

/** The error snackbar of the View-based screens, on the given view. */
object FinnSnackbar {
    /**
     * The message resource is resolved with the view's context. The snackbar is only made here, so
     * the caller must call show().
     */
    fun makeErrorSnackbar(view: View, @StringRes message: Int, duration: Int): com.google.android.material.snackbar.Snackbar =
        makeErrorSnackbar(view, view.context.getString(message), duration)

    /**
     * Duration takes the material Snackbar LENGTH constants or a time in milliseconds.
     */
    fun makeErrorSnackbar(view: View, message: String, duration: Int): com.google.android.material.snackbar.Snackbar =
        com.google.android.material.snackbar.Snackbar.make(view, message, duration)
}
