/*
 * Shows a modal bottom sheet that asks the user to confirm deleting a draft, with Cancel and
 * Delete buttons side by side. The public composable wraps a private content composable in a
 * ModalBottomSheet. Cancel passes the dismiss callback straight through, while Delete calls
 * dismiss first and then the delete callback. Each button swaps its accessibility semantics for a
 * hint string and a labelled click action that runs the same callback as a tap.
 */
package com.talvimex.recommerce.pro.seller.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

import com.talvimex.recommerce.pro.seller.R
import no.fenrivex.dna.R as FinnR

/**
 * The sheet stays shown while this is in composition, so the caller must stop composing it when
 * onDismiss fires.
 */
@Composable
fun DeleteDraftBottomSheet(onDismiss: () -> Unit, onDelete: () -> Unit) {
    val bottomSheetState = rememberModalBottomSheetState()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        sheetState = bottomSheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        DeleteDraftBottomSheetContent(
            onCancel = onDismiss,
            onDelete = {
                onDismiss()
                onDelete()
            }
        )
    }
}

/**
 * The empty default callbacks let the preview call this with no arguments.
 */
@Composable
private fun DeleteDraftBottomSheetContent(onCancel: () -> Unit = {}, onDelete: () -> Unit = {}) {
    val cancelHint = stringResource(R.string.draft_list_view_cancel_hint)
    val deleteHint = stringResource(R.string.draft_list_view_item_delete_accessibility_hint)
    Column(
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space3
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        WarpText(text = stringResource(R.string.draft_list_view_delete_confirmation_title))
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            WarpButton(
                text = stringResource(FinnR.string.cancel),
                onClick = onCancel,
                modifier = Modifier
                    .weight(1f)
                    .clearAndSetSemantics {
                        contentDescription = cancelHint
                        onClick(label = cancelHint) {
                            onCancel()
                            // Returning true reports the accessibility action as handled.
                            true
                        }
                    },
                style = WarpButtonStyle.Secondary
            )

            // Both buttons use weight(1f), so they share the row width left after this spacer
            // equally.
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))

            WarpButton(
                text = stringResource(no.fenrivex.dna.R.string.delete),
                onClick = onDelete,
                modifier = Modifier
                    .weight(1f)
                    .clearAndSetSemantics {
                        contentDescription = deleteHint
                        onClick(label = deleteHint) {
                            onDelete()
                            true
                        }
                    },
                style = WarpButtonStyle.Negative
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DeleteDraftBottomSheetPreview() {
    NMPTheme {
        // Only the content is previewed, without the sheet container or its state.
        DeleteDraftBottomSheetContent()
    }
}
