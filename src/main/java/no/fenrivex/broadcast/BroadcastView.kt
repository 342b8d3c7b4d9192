/*
 * Shows the broadcast messages that apply to one screen scope, inside the app theme. BroadcastView
 * looks up BroadcastManager in Koin's root scope and collects its message flow, which depends on
 * the lifecycle. It passes the current list to BroadcastContainer, which filters the list by scope
 * and shows each message that has text. For the TJT scopes, a dismiss tap only hides the message
 * on this screen. Every other scope sends the message id back to the manager's dismissBroadcast.
 * In inspection mode a fixed sample stands in, so the Koin lookup never runs there.
 */
package no.fenrivex.broadcast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext

@Composable
fun BroadcastView(broadcastScope: BroadcastScope) {
    NMPTheme {
        // The preview branch renders without reaching GlobalContext, so tooling previews do not
        // need a running Koin container.
        if (LocalInspectionMode.current) PreviewBroadcastItem()
        else {
            // Wrapping the lookup in remember means it runs once while this composable stays in
            // composition, not on every recomposition.
            val broadcastManager = remember { GlobalContext.get().scopeRegistry.rootScope.get<BroadcastManager>() }
            // The flow starts from an empty list, so nothing is drawn until it emits. Collection
            // pauses while the lifecycle is below STARTED.
            val messages = broadcastManager.suspendMessages.collectAsStateWithLifecycle(initialValue = listOf())

            BroadcastContainer(broadcastScope, messages.value) {
                // A null id is dropped here, so dismissBroadcast only ever receives a non-null id.
                it?.let(broadcastManager::dismissBroadcast)
            }
        }
    }
}

@Composable
private fun BroadcastContainer(
    scope: BroadcastScope,
    list: List<BroadcastMessage>,
    onDismiss: (id: String?) -> Unit
) {
    // Keying remember on list and scope makes the filter run again only when one of those inputs
    // changes.
    val listFiltered by remember(list, scope) { derivedStateOf { list.filter { it.appliesTo(scope) } } }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The visibility flag below is remembered per message id, not by loop position, and lasts only
        // while this composable stays in composition.
        listFiltered.forEach { element -> key(element.messageId) {
            // Each newly seen id starts out visible.
            var broadCastvisible by remember { mutableStateOf(true) }
            // A message whose text is null or empty is never drawn, though it still holds its
            // visibility slot.
            if (broadCastvisible && element.message.isNotNullOrEmpty()) {
                BroadcastItemView(element) {
                    // TJT scopes only hide the message locally; other scopes dismiss it through the manager
                    when (scope) {
                        BroadcastScope.TJT_OVERVIEW,
                        BroadcastScope.TJT_MAKE_OFFER,
                        BroadcastScope.TJT_OPT_IN,
                        BroadcastScope.TJT_ACCEPT_OFFER -> broadCastvisible = false

                        else -> {
                            // Tapping dismiss on a message without an id does nothing in these
                            // scopes.
                            element.messageId?.let { onDismiss(it) }
                        }
                    }
                }
            }
        } }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewBroadcastView() {
    // The sample text holds an HTML anchor. Whether it shows under ALL_PAGES depends on appliesTo.
    val message = BroadcastMessage(
        messageId = "1",
        message = "This is a test broadcast message with a <a href='https://example.com'>link</a>.",
        scopes = listOf(BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE)
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NMPTheme(true) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Renders the same two-item container under NMPTheme(true) here and under
                // NMPTheme(false) below, so both variants can be compared side by side.
                BroadcastContainer(
                    scope = BroadcastScope.ALL_PAGES,
                    list = listOf(message, message),
                    onDismiss = {}
                )
            }
        }
        // Separates the two theme variants in the preview.
        Spacer(Modifier.size(WarpTheme.dimensions.space2))
        NMPTheme(false) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BroadcastContainer(
                    scope = BroadcastScope.ALL_PAGES,
                    list = listOf(message, message),
                    onDismiss = {}
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewBroadcastItem() {
    val message = BroadcastMessage(
        messageId = "1",
        message = "This is a test broadcast message with a <a href='https://example.com'>link</a>.",
        scopes = listOf(BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE)
    )
    NMPTheme {
        BroadcastContainer(
            scope = BroadcastScope.ALL_PAGES,
            list = listOf(message),
            onDismiss = {}
        )
    }
}
