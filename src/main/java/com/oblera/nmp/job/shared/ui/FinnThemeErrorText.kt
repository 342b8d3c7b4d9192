package com.oblera.nmp.job.shared.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

/** A form field's error message, in the negative text colour. */
@Composable
fun FinnThemeErrorText(modifier: Modifier = Modifier, text: String) {
    WarpText(text = text, modifier = modifier, color = WarpTheme.colors.text.negative, style = WarpTextStyle.Detail)
}
