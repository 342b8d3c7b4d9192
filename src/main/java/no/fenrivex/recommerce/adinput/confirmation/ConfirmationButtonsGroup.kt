/*
 * Lays out two full-width buttons in a top-aligned column: a primary one for creating another ad
 * above a secondary one leading to my ads. ConfirmationButtonsGroup applies NMPTheme and passes
 * both callbacks unchanged to the unthemed column, and each button calls its own callback on
 * click. The previews render the column and each button inside WarpNmpTheme with empty callbacks.
 */
package no.fenrivex.recommerce.adinput.confirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpDimensions

@Composable
fun ConfirmationButtonsGroup(
    onGoToMyAdButtonClick: () -> Unit,
    onInsertAnotherAdButtonClick: () -> Unit
) {
    // The theme is applied here, so ConfirmationButtonsGroupVariantA called on its own renders
    // with whatever theme its caller provides.
    NMPTheme {
        ConfirmationButtonsGroupVariantA(
            onGoToMyAdButtonClick = onGoToMyAdButtonClick,
            onInsertAnotherAdButtonClick = onInsertAnotherAdButtonClick
        )
    }
}

@Composable
fun ConfirmationButtonsGroupVariantA(
    onGoToMyAdButtonClick: () -> Unit,
    onInsertAnotherAdButtonClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Call order sets the layout: the primary create-another button sits on top and the
        // secondary go-to-my-ads button sits below it.
        InsertAnotherAdButton { onInsertAnotherAdButtonClick() }
        // An empty Spacer with padding takes the padding on every side, so the gap between the
        // buttons is twice space1.
        Spacer(modifier = Modifier.padding(WarpDimensions.space1))
        GoToMyAdButton { onGoToMyAdButtonClick() }
    }
}

@Composable
fun GoToMyAdButton(onClick: () -> Unit) {
    WarpButton(
        text = stringResource(R.string.adinput_confirmation_proceed_to_myads),
        onClick = { onClick() },
        modifier = Modifier.fillMaxWidth(),
        style = WarpButtonStyle.Secondary
    )
}

@Composable
fun InsertAnotherAdButton(onClick: () -> Unit) {
    WarpButton(
        text = stringResource(R.string.adinput_confirmation_create_another_ad),
        onClick = { onClick() },
        modifier = Modifier.fillMaxWidth(),
        style = WarpButtonStyle.Primary
    )
}

@Preview(showBackground = true)
@Composable
fun ConfirmationButtonsGroupVariantAPreview() {
    // WarpNmpTheme() is called first, and its result is then invoked with the content, unlike the
    // NMPTheme block used at runtime.
    WarpNmpTheme().invoke {
        ConfirmationButtonsGroupVariantA(
            onGoToMyAdButtonClick = {},
            onInsertAnotherAdButtonClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
fun InsertAnotherAdButtonPreview() {
    WarpNmpTheme().invoke {
        InsertAnotherAdButton(onClick = {})
    }
}

@Preview(showBackground = true)
@Composable
fun GoToMyAdButtonPreview() {
    WarpNmpTheme().invoke {
        GoToMyAdButton(onClick = {})
    }
}
