/*
 * Renders a full messaging-tab screen that replaces the inbox with a verification prompt. A top
 * app bar carries the messaging title and an optional back arrow, a broadcast view for the
 * MY_MESSAGES scope sits at the top of the content, and an error-state view below it offers a
 * single action. The screen keeps no state; both callbacks are supplied by the caller.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.talvimex.state.view.ErrorStateView
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.nmpmessaging.R

/**
 * When showBack is false the navigation slot stays empty, so onNavigateUp can never be triggered
 * from this screen.
 */
@Composable
fun MessagingEidQuarantinedScreen(showBack: Boolean = true, onNavigateUp: () -> Unit, onVerifyClick: () -> Unit) {
    NMPTheme {
        WarpScaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(R.string.tab_messaging),
                    navigationIcon = {
                        if (showBack) {
                            IconButton(onClick = onNavigateUp) {
                                // A null contentDescription leaves the back arrow with no spoken
                                // label for accessibility services.
                                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    },
                )
            },
        ) { contentPadding ->
            Column(
                modifier = Modifier.padding(contentPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The broadcast view comes first in the column, so any broadcast for this scope
                // appears above the verification prompt.
                BroadcastView(BroadcastScope.MY_MESSAGES)

                // fillMaxSize with verticalScroll lets the prompt take the space left under the
                // broadcast view and scroll when its text and button don't fit. The button calls
                // onVerifyClick.
                ErrorStateView(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    illustration = rememberVectorPainter(WarpIconResources.verification.vector),
                    illustrationDescription = WarpIconResources.verification.description,
                    message = stringResource(R.string.messaging_eid_quarantine_title),
                    description = stringResource(R.string.messaging_eid_quarantine_description),
                    actionText = stringResource(R.string.messaging_eid_quarantine_button),
                    action = onVerifyClick,
                )
            }
        }
    }
}

@Preview
@Composable
private fun MessagingEidQuarantinedPreview() {
    // Passes false for showBack and no-op callbacks, so the preview shows the screen without a
    // back arrow.
    MessagingEidQuarantinedScreen(false, {}, {})
}
