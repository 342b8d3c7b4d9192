/*
 * Shows an application's menu with a single remove entry; the caller owns the expanded flag and
 * the delete action.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable

/** An application's menu: its one item removes the application from the list. */
@Composable
internal fun ApplicationHistoryDropdownMenu(expanded: Boolean, onDismissRequest: () -> Unit, onDeleteClicked: () -> Unit) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest) {
        // A click closes the menu before asking for the delete, so the menu closes however the
        // deletion turns out.
        DropdownMenuItem(
            text = { Row { removeFromListMenuItemContent() } },
            onClick = {
                onDismissRequest()
                onDeleteClicked()
            },
        )
    }
}
