/*
 * Shows an info alert about migration status, but only when the response has main text. The title
 * and button label come from the same response. Tapping the button hands the absolute action link
 * to onLinkClicked, and nothing is sent when that link is null.
 */
package com.oblera.nmp.foundation.adinput.managead

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.foundation.adinput.managead.myads.BapMigrationStatusResponse
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun BapMigrationInfoBox(migrationData: BapMigrationStatusResponse, onLinkClicked: (String) -> Unit) {
    // If mainText is null, nothing is composed, so the title and link fields are ignored.
    migrationData.mainText?.let {
        // Padding covers start, top and end but not bottom. The link is read when the button is
        // clicked, not when the alert is composed.
        WarpAlert(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
            ),
            type = WarpAlertType.Info,
            title = migrationData.title,
            text = it,
            primaryButtonText = migrationData.linkText,
            primaryButtonAction = {
                val linkAction = migrationData.actionLinkAbsolute
                linkAction?.let { onLinkClicked(linkAction) }
            },
        )
    }
}
