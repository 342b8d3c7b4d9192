/*
 * Hosts the content card editor as a Compose screen inside a fragment. The view returned from
 * onCreateView is a ComposeView whose content collects the view model's UI state and passes it to
 * ContentCardEditor together with the side-effect flow. Editor events and requested side effects
 * are sent back to the view model, so the view model owns all editor state.
 */
package no.fenrivex.mypage.contentcardpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.mypage.contentcardpreview.ui.ContentCardEditor
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

public class ContentCardEditorFragment : Fragment() {

    // The view model receives the data URI of the launching intent, if any.
    private val viewModel: ContentCardEditorViewModel by viewModel { parametersOf(activity?.intent?.data) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = ComposeView(requireContext())
        layout.setContent {
            // Collection pauses while the lifecycle is below STARTED, and each new state value
            // triggers recomposition.
            val uiState = viewModel.uiState.collectAsStateWithLifecycle()
            FinnTheme {
                NMPTheme {
                    ContentCardEditor(
                        uiState = uiState.value,
                        sideEffectFlow = viewModel.sideEffect,
                        onEvent = { viewModel.onEvent(it) },
                        onSideEffect = { viewModel.triggerSideEffect(it) },
                    )
                }
            }
        }
        return layout
    }
}
