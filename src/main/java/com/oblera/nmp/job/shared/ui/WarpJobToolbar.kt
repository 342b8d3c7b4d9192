package com.oblera.nmp.job.shared.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** The job pages' top bar in the design system: back, the title, [endContent] at the end and an optional divider below. */
@Composable
fun WarpJobToolbar(
    onBackClicked: () -> Unit,
    title: String,
    endContent: @Composable RowScope.() -> Unit = {},
    showDivider: Boolean = false,
) {
    Column {
        WarpTopAppBar(
            title = title,
            navigationIcon = { IconButton(onClick = onBackClicked) { WarpIcon(icon = WarpIconResources.arrowLeft) } },
            actions = endContent,
        )
        if (showDivider) HorizontalDivider(color = WarpTheme.colors.border.default)
    }
}
