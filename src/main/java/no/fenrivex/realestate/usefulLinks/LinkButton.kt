package no.fenrivex.realestate.usefulLinks

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.dna.R
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import theme.FinnTheme

/** A link of the real-estate pages: its label as a borderless button, with the external-link mark after it when it leaves the app. */
@Composable
fun LinkButton(modifier: Modifier = Modifier, link: String, external: Boolean, onUsefulLink: () -> Unit) {
  FinnBorderlessButton(
      text = link,
      style = ButtonStyle.Primary(ButtonSize.Medium),
      modifier = modifier,
      icon =
          if (external) {
            IconConfig(
                R.drawable.ic_external_link_16dp,
                IconPlacement.End,
                FinnTheme.dimensions.paddingSmall,
                null,
            )
          } else {
            null
          },
      onClick = onUsefulLink,
  )
}
