/*
 * Shows an address as a borderless primary button with a leading map pin icon, plus a themed
 * preview.
 */
package no.fenrivex.realestate.location

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.dna.R
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import theme.FinnTheme

@Composable
fun AddressButton(modifier: Modifier = Modifier, address: String?, onClick: () -> Unit) {
  // A null address emits nothing, so no button is shown, the modifier and click handler go unused,
  // and no space is taken.
  address?.let {
    FinnBorderlessButton(
        text = it,
        style = ButtonStyle.Primary(ButtonSize.Medium),
        modifier = modifier,
        icon =
            IconConfig(
                R.drawable.ic_map_pin,
                IconPlacement.Start,
                FinnTheme.dimensions.paddingSmall,
                null,
            ),
        onClick = onClick,
    )
  }
}

/**
 * The preview wraps the button in FinnTheme because the icon padding reads FinnTheme.dimensions.
 */
@Preview
@Composable
private fun AddressButtonPreview() {
  FinnTheme {
    AddressButton(
        address = "Karl Johans gate 1, 0154 Oslo",
        onClick = {},
    )
  }
}
