/*
 * Shows a bottom sheet that loads a dispute page for a transaction and lets the user send text
 * back. The DisputeData arrives through the arguments bundle that newInstance sets. The Compose
 * content fetches the page through the injected DisputeService and shows nothing until it arrives.
 * Sending posts the text together with the view name. Outcomes of both loading and sending reach
 * the caller only through the listener set with setDisputeEvent.
 */
package no.fenrivex.transactiontorget.dispute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.transactiontorget.dispute.data.DisputeData
import org.koin.android.ext.android.inject

/**
 * The dispute sheet of a transaction: it loads the view its [DisputeData] names from the transaction API,
 * sends the party's text from it, and reports [DisputeUiEvents.Success] or [DisputeUiEvents.Error].
 */
class DisputeFragment : BottomSheetDialogFragment() {
    private val service: DisputeService by inject()
    /**
     * Defaults to a no-op, so events raised before setDisputeEvent is called are dropped. The
     * listener is a plain field and is not kept in the arguments, so a fragment that the system
     * recreates starts again with the no-op.
     */
    private var onDisputeEvent: (DisputeUiEvents) -> Unit = {}

    fun setDisputeEvent(listener: (DisputeUiEvents) -> Unit) {
        onDisputeEvent = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws if the fragment was not built through newInstance, because the arguments
        // then lack this entry.
        @Suppress("DEPRECATION")
        val data = requireArguments().getSerializable(DISPUTE_DATA) as DisputeData
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    var page by remember { mutableStateOf<DisputePage?>(null) }
                    var text by remember { mutableStateOf("") }
                    // Keyed on data, so the fetch runs when the content first composes and not on
                    // every recomposition. A failed load leaves page null, so the sheet stays
                    // empty and only the Error event goes out.
                    androidx.compose.runtime.LaunchedEffect(data) {
                        runCatching { service.getDisputePage(data.transactionId, data.screenState.name) }
                            .onSuccess { page = it }
                            .onFailure { onDisputeEvent(DisputeUiEvents.Error(NetworkError(it))) }
                    }
                    page?.let { content ->
                        Column(Modifier.padding(WarpTheme.dimensions.space2)) {
                            WarpText(text = content.title, style = WarpTextStyle.Title3)
                            WarpText(text = content.text, modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1))
                            OutlinedTextField(
                                value = text,
                                onValueChange = { text = it },
                                label = { Text(content.inputLabel) },
                                modifier = Modifier.fillMaxWidth(),
                            )
                            // Enabled only once the text has a non-whitespace character.
                            WarpButton(
                                text = content.submit,
                                onClick = { send(data, text) },
                                modifier = Modifier.fillMaxWidth().padding(top = WarpTheme.dimensions.space2),
                                enabled = text.isNotBlank(),
                            )
                        }
                    }
                }
            }
        }
    }

    private fun send(data: DisputeData, text: String) {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so a send still in flight is cancelled when the fragment is
            // destroyed. On success, adId comes from DisputeData and sendMessage and openUrl come
            // from the response.
            runCatching { service.sendDispute(data.transactionId, DisputeRequest(data.screenState.name, text)) }
                .onSuccess { onDisputeEvent(DisputeUiEvents.Success(data.adId, it.sendMessage, it.openUrl)) }
                .onFailure { onDisputeEvent(DisputeUiEvents.Error(NetworkError(it))) }
        }
    }

    companion object {
        private const val DISPUTE_DATA = "dispute_data"

        fun newInstance(data: DisputeData): DisputeFragment =
            DisputeFragment().apply { arguments = bundleOf(DISPUTE_DATA to data) }
    }
}
