package com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.theme.WarpTheme

/** One AI action the page offers: its label, its icon and what a tap does. */
data class AiAction(
    val label: String,
    @DrawableRes val iconRes: Int,
    val onClick: () -> Unit,
)

/** The AI button of the job ad page: one labelled button per action, stacked at the page's edge. */
@Composable
fun AiFab(actions: List<AiAction>, modifier: Modifier = Modifier) {
    Column(
        modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.End,
    ) {
        actions.forEach { action ->
            ExtendedFloatingActionButton(
                onClick = action.onClick,
                icon = { Icon(painterResource(action.iconRes), contentDescription = null) },
                text = { Text(action.label) },
                containerColor = WarpTheme.colors.background.primary,
                contentColor = WarpTheme.colors.text.inverted,
            )
        }
    }
}
