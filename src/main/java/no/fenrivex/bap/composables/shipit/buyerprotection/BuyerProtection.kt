/*
 * Stacks a bold title, a body description and a quiet link button, passing the button's tap
 * straight to the caller.
 */
package no.fenrivex.bap.composables.shipit.buyerprotection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The buyer-protection panel of an ad that ships: its title, what it covers, and the link that tells more. */
@Composable
fun BuyerProtection(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    linkText: String,
    onClick: () -> Unit,
) {
    // This padding comes after the caller's modifier, so it applies inside it.
    Column(modifier = modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1)) {
        WarpText(text = title, style = WarpTextStyle.BodyStrong)
        // A space05 top gap separates the description from the title.
        WarpText(text = description, style = WarpTextStyle.Body, modifier = Modifier.padding(top = WarpTheme.dimensions.space05))
        // onClick takes no arguments; what the link opens is the caller's choice.
        WarpButton(text = linkText, onClick = onClick, style = WarpButtonStyle.Quiet)
    }
}
