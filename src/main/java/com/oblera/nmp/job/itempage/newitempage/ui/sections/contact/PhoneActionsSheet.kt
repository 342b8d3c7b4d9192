/*
 * Shows a modal bottom sheet with three actions for one phone number: call, message and copy.
 * PhoneActionsSheet builds the sheet, and the private ActionRow draws each tappable row with an
 * icon and a label. Thin dividers separate the rows. A tap on any row first calls onDismiss and
 * then passes the same phoneNumber to that row's callback. The caller keeps the sheet open by
 * keeping this composable in composition, so onDismiss is where the caller should remove it.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.contact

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
 * The default state skips the partly expanded stop, so the sheet opens straight to full height; a
 * caller can pass its own state to control showing and hiding.
 */
@Composable
fun PhoneActionsSheet(
    phoneNumber: String,
    onDismiss: () -> Unit,
    onCall: (String) -> Unit,
    onMessage: (String) -> Unit,
    onCopy: (String) -> Unit,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
) {
    // A swipe down or a tap outside the sheet also reaches onDismiss through onDismissRequest,
    // without any action callback firing.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default,
    ) {
        // The Column paints the same background colour as the sheet container behind the rows and
        // pads every side by space2.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each action closes the sheet before handing the number on
            ActionRow(
                text = stringResource(R.string.job_contact_action_call),
                resource = WarpIconResources.phone,
                onClick = {
                    onDismiss()
                    onCall(phoneNumber)
                },
            )
            // Dividers sit only between rows, so the three rows get two dividers and none at the
            // edges.
            HorizontalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )
            ActionRow(
                text = stringResource(R.string.job_contact_action_message),
                resource = WarpIconResources.messages,
                onClick = {
                    onDismiss()
                    onMessage(phoneNumber)
                },
            )
            HorizontalDivider(
                thickness =
                    WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )
            ActionRow(
                text = stringResource(R.string.job_contact_action_copy_number),
                resource = WarpIconResources.copy,
                onClick = {
                    onDismiss()
                    onCopy(phoneNumber)
                },
            )
            // Adds space1 of gap below the last row, on top of the Column's bottom padding.
            Spacer(Modifier.height(WarpTheme.dimensions.space1))
        }
    }
}

@Composable
private fun ActionRow(
    text: String,
    resource: WarpIconResource,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding, the tap area includes the vertical padding around
    // the icon and label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = { onClick() },
            )
            .padding(vertical = WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Only the vector of the passed resource is reused; a new icon resource is built around it
        // with its own description.
        WarpIcon(
            icon = WarpIconResource(vector = resource.vector, contentDescription = ""),
            size = WarpTheme.dimensions.icon.default,
            tint = WarpTheme.colors.icon.primary,
        )
        // The start padding keeps a space2 gap between the icon and the label.
        Text(
            text = text,
            style = WarpTheme.typography.bodyStrong,
            color = WarpTheme.colors.text.link,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
            ),
        )
    }
}
