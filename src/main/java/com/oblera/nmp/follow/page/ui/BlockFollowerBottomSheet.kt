/*
 * Shows a modal bottom sheet asking the user to confirm removing the follower named in state.name,
 * and reports the outcome through onEvent. A swipe-down or outside tap sends
 * BlockFollowerDialogDismissed straight away. The cancel button first animates the sheet closed,
 * then sends that same event. The confirm button hides the sheet, then sends RemoveFollower with
 * state.userId. The caller supplies sheetState, so the hide animations act on the same state the
 * caller holds.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.follow.page.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.dna.R as DnaR

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BlockFollowerBottomSheet(
    state: BlockFollowerState,
    sheetState: SheetState,
    onEvent: (FollowPageEvent) -> Unit
) {
    // SheetState.hide suspends, so the click handlers need a scope. This one is tied to the
    // composition and is cancelled when the sheet leaves it.
    val coroutineScope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = {
            onEvent(BlockFollowerDialogDismissed)
        },
        sheetState = sheetState,
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3, WarpTheme.dimensions.borderRadius3, 0.dp, 0.dp),
        containerColor = WarpTheme.colors.background.default
    ) {
        Column(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space4
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = stringResource(id = R.string.block_follower_dialog_title),
                style = WarpTextStyle.Title3
            )
            // state.name fills the format argument in the body string.
            WarpText(text = stringResource(id = R.string.block_follower_dialog_body, state.name), modifier = Modifier.padding(top = WarpTheme.dimensions.space2))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space3),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                WarpButton(
                    text = stringResource(id = DnaR.string.cancel),
                    onClick = {
                        coroutineScope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            onEvent(BlockFollowerDialogDismissed)
                        }
                    },
                    style = WarpButtonStyle.Quiet
                )
                WarpButton(
                    text = stringResource(id = R.string.block_follower_dialog_positive_button),
                    onClick = {
                        // Hide the sheet first, then remove the follower
                        coroutineScope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            onEvent(RemoveFollower(state.userId))
                        }
                    },
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    style = WarpButtonStyle.Negative
                )
            }
        }
    }
}
