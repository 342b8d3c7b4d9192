/*
 * Draws the feedback screen's top bar with the leave-review title and a close icon button. Tapping
 * the icon sends NavigationAction.Close through onEvent, the same event the body's close buttons
 * send. So the event handler alone decides what closing does.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.trustcomponent.R

internal class TopAppBarContent(
    private val onEvent: (FeedbackEvent) -> Unit,
) {
    @Composable
    operator fun invoke() {
        WarpTopAppBar(
            title = stringResource(id = R.string.trust_leave_review_title),
            navigationIcon = {
                IconButton(
                    onClick = { onEvent(NavigationAction.Close) }
                ) { WarpIcon(icon = WarpIconResources.close) }
            }
        )
    }
}
