/*
 * Shows the user an example of a bank account before they enter their own. A subtle header comes
 * first, then a bordered box with a sample account name, a divider and an IBAN row. An inline
 * warning callout, visible from the start, closes the section. AccountExampleBoxWithTooltip places
 * AccountExampleBoxContent inside the border, and each function has its own preview.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.kyc.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.CalloutType
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Emits the header, spacer, box and callout directly into the caller's layout with no wrapping
 * Column. The caller's layout therefore decides whether they stack.
 */
@Composable
internal fun AccountExampleBoxWithTooltip() {
    WarpText(
        text = stringResource(R.string.bank_example_header),
        style = WarpTextStyle.BodyStrong,
        textAlign = TextAlign.Start,
        modifier = Modifier.fillMaxWidth(),
        color = WarpTheme.colors.text.subtle,
    )

    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

    WarpBox(
        style = WarpBoxStyle.Bordered,
    ) {
        AccountExampleBoxContent()
    }

    // The remembered CalloutState keeps the same state object across recompositions. It starts
    // visible, and onDismiss has an empty body here.
    WarpCallout(
        text = stringResource(R.string.bank_example_warning),
        state = remember { CalloutState(visible = true) },
        size = CalloutSize.Default,
        type = CalloutType.Inline,
        modifier = Modifier.padding(top = 2.dp),
        onDismiss = {},
    )
}

@Composable
internal fun AccountExampleBoxContent() {
    // Pads the content by space2 so the text sits clear of the box border.
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.bank_example_account_name),
            textAlign = TextAlign.Start,
            style = WarpTextStyle.Caption,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

        HorizontalDivider()

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

        // The label is left-aligned, and the example value fills the remaining row width.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            WarpText(
                text = stringResource(R.string.iban),
                style = WarpTextStyle.Caption,
            )
            // weight(1f) gives this text all the width the label leaves over. TextAlign.End then
            // pushes the example IBAN to the right edge.
            WarpText(
                text = stringResource(R.string.iban_example),
                modifier = Modifier.weight(1f),
                style = WarpTextStyle.Caption,
                textAlign = TextAlign.End,
            )
        }
    }
}

/**
 * Previews wrap each composable in NMPTheme so the components render with the app's theme.
 */
@Preview(showBackground = true)
@Composable
internal fun PreviewAccountExampleBoxWithTooltip() {
    NMPTheme {
        AccountExampleBoxWithTooltip()
    }
}

@Preview(showBackground = true)
@Composable
internal fun PreviewAccountExampleBoxContent() {
    NMPTheme {
        AccountExampleBoxContent()
    }
}
