/*
 * Shows a dismissible info alert inside a classic Android view layout by hosting Compose content.
 * The presenter is looked up once when the view is built. Content collects its UI state and draws
 * the alert only for the Visible case, sending the card's message id to onDismiss when the button
 * is pressed.
 */
package com.oblera.nmp.mobility.search.filterinfo

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.theme.WarpDimensions
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class FilterInfoStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    interface Presenter {
        val filterInfoUiState: StateFlow<FilterInfoUiState>
        fun onDismiss(messageId: String)
    }

    /**
     * Uses the context's Koin scope if it has one, otherwise the root scope of the default Koin
     * context.
     */
    private val presenter: Presenter =
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    @Composable
    override fun Content() {
        // Collection pauses while the lifecycle is below STARTED, and each new value recomposes
        // this content.
        val uiState by presenter.filterInfoUiState.collectAsStateWithLifecycle()
        if (uiState is FilterInfoUiState.Visible) {
            // The explicit cast is needed because a delegated property cannot be smart cast; any
            // state other than Visible renders nothing.
            val data = uiState as FilterInfoUiState.Visible

            NMPTheme {
                Column(
                    modifier = Modifier.padding(bottom = WarpDimensions.space1),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    WarpAlert(
                        title = data.filterInfoState.title,
                        text = data.filterInfoState.message,
                        primaryButtonText = data.filterInfoState.dismissButtonText,
                        primaryButtonAction = { presenter.onDismiss(data.filterInfoState.messageId) },
                    )
                }
            }
        }
    }
}
