/*
 * Shows the localized messaging disclaimer as full-width, centred, subtle Detail text; it takes no
 * parameters or modifier, so changing its layout means editing this function.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.R

@Composable
fun Disclaimer() {
    WarpText(
        text = stringResource(R.string.messaging_disclaimer_message),
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Detail,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
    )
}
