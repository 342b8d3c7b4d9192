/*
 * Renders an insurance offer as a full-width block: a body-styled link showing the primary call to
 * action with an external-link icon, then an optional detail-styled description. Taps go only to
 * the caller's onClick, and the previews show it in light and night mode.
 */
package com.oblera.nmp.mobility.itempage.offers

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun InsurancePriceView(
    modifier: Modifier = Modifier,
    model: InsurancePriceModel,
    onClick: () -> Unit = {},
) {
    NMPTheme {
        // Fills the width but takes only the height its content needs, on the theme's default
        // background.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = WarpTheme.colors.background.default,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpLink(
                    text = model.primaryCTA,
                    onClick = { onClick() },
                    style = WarpTextStyle.Body,
                    trailingIcon = WarpIconResources.linkExternal,
                )

                // A null description emits nothing, leaving the link alone in the column.
                model.description?.let {
                    WarpText(
                        text = it,
                        style = WarpTextStyle.Detail,
                    )
                }
            }
        }
    }
}

/**
 * The previews differ in width, 360 versus 400 dp, and the second checks night-mode colors.
 */
@Preview(heightDp = 350, widthDp = 360, showBackground = true)
@Preview(heightDp = 350, widthDp = 400, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun InsurancePriceViewPreview() {
    // The description is null here, so only the link is previewed.
    NMPTheme {
        InsurancePriceView(model = InsurancePriceModel("TODO", url = "https://insurance.example", description = null))
    }
}
