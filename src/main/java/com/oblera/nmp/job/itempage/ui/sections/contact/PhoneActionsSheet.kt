/*
 * Shows a modal bottom sheet offering three actions on one phone number: call, send a message and
 * copy the number. PhoneActionsSheet builds the sheet and hands each action to the private
 * ActionRow, which draws an icon with a label in a row that can be clicked across its full width.
 * Each row's handler calls onDismiss first and then the matching callback with the same
 * phoneNumber, so callers get the close request before the action. The sheet state defaults to one
 * that skips the partially expanded stage, and callers may pass their own.
 */
package com.oblera.nmp.job.itempage.ui.sections.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Bottom sheet with phone actions: click to call, message, copy
 */
@Composable
internal fun PhoneActionsSheet(
    phoneNumber: String,
    onDismiss: () -> Unit,
    onCall: (String) -> Unit,
    onMessage: (String) -> Unit,
    onCopy: (String) -> Unit,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
) {
    // Dismissal by the user, such as swiping down, is reported through onDismiss, the same
    // callback each row calls before its action.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default
    ) {
        // Container and column share the default background, and space2 padding surrounds the
        // whole list of rows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Dismiss runs before the call callback, and the number is passed on unchanged; the
            // other two rows follow the same order.
            ActionRow(
                text = stringResource(id = R.string.job_contact_action_call),
                resource = WarpIconResources.phone,
                onClick = {
                    onDismiss()
                    onCall(phoneNumber)
                }
            )
            // Dividers sit only between rows, so none follows the last one.
            HorizontalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default
            )
            ActionRow(
                text = stringResource(id = R.string.job_contact_action_message),
                resource = WarpIconResources.messages,
                onClick = {
                    onDismiss()
                    onMessage(phoneNumber)
                }
            )
            HorizontalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default
            )
            ActionRow(
                text = stringResource(id = R.string.job_contact_action_copy_number),
                resource = WarpIconResources.copy,
                onClick = {
                    onDismiss()
                    onCopy(phoneNumber)
                }
            )
            // Adds space1 below the last row on top of the column padding.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        }
    }
}

/**
 * Renders one full-width action line with an icon and a label; all of its behaviour comes from the
 * onClick it is given.
 */
@Composable
private fun ActionRow(
    text: String,
    resource: WarpIconResource,
    onClick: () -> Unit
) {
    // Because clickable comes before padding, the vertical padding is part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the vector is taken from the passed resource, and a new resource is built around
        // it.
        WarpIcon(
            resource = WarpIconResource(vector = resource.vector, contentDescription = ""),
            size = WarpTheme.dimensions.icon.default,
            color = WarpTheme.colors.icon.primary
        )
        // The label is drawn in the link colour and starts space2 after the icon.
        Text(
            text = text,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            color = WarpTheme.colors.text.link,
            style = WarpTheme.typography.bodyStrong
        )
    }
}
