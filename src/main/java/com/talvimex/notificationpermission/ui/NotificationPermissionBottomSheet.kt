/*
 * Shows a modal bottom sheet that asks the user to allow notifications, with a centered title,
 * three icon-and-text rows and two full-width buttons. NotificationPermissionBottomSheet puts the
 * shared content inside a ModalBottomSheet and passes dismiss requests on.
 * NotificationBottomSheetContent lays out that content in a scrollable column and sends each
 * button click straight to the caller's lambda. NotificationPermissionItem draws one row. The only
 * state held here is the scroll position, so the caller decides what allow, not now and dismiss
 * do, including whether the sheet goes away.
 */
package com.talvimex.notificationpermission.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.notificationpermission.R

@Composable
internal fun NotificationPermissionBottomSheet(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // onDismissRequest runs when the user swipes the sheet down or taps outside it, but button
    // clicks do not close the sheet, so the caller must stop composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = WarpTheme.colors.background.default
    ) {
        NotificationBottomSheetContent(onAllowClick, onNotNowClick)
    }
}

/**
 * Takes no dismiss callback, so both buttons only call their lambdas and leave closing the sheet
 * to the caller.
 */
@Composable
fun NotificationBottomSheetContent(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.verticalScroll(rememberScrollState()),
    ) {
        WarpText(
            text = stringResource(id = R.string.notification_permission_sheet_title),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3
                ),
        )
        NotificationPermissionItem(
            WarpIconResources.bell,
            stringResource(R.string.notification_permission_sheet_item1)
        )
        // Each space4 spacer separates one item from the next, and the last one also separates the
        // third item from the positive button.
        Spacer(Modifier.size(WarpTheme.dimensions.space4))
        NotificationPermissionItem(
            WarpIconResources.messages,
            stringResource(R.string.notification_permission_sheet_item2)
        )
        Spacer(Modifier.size(WarpTheme.dimensions.space4))
        NotificationPermissionItem(
            WarpIconResources.search,
            stringResource(R.string.notification_permission_sheet_item3)
        )
        Spacer(Modifier.size(WarpTheme.dimensions.space4))
        WarpButton(
            text = stringResource(R.string.notification_permission_sheet_positive_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2),
            onClick = onAllowClick
        )
        // The space1 top padding sets the gap below the positive button, and the space4 bottom
        // padding is the space left at the end of the sheet.
        WarpButton(
            style = WarpButtonStyle.Secondary,
            text = stringResource(R.string.notification_permission_sheet_negative_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space4
                ),
            onClick = onNotNowClick
        )
    }
}

@Composable
private fun NotificationPermissionItem(resource: WarpIconResource, text: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space4)
    ) {
        WarpIcon(
            icon = resource,
            size = WarpTheme.dimensions.icon.large
        )
        // The space2 start padding keeps the text from touching the large icon.
        WarpText(
            text = text,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
        )
    }
}
