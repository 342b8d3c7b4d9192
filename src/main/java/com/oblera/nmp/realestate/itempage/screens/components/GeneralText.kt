/*
 * Renders an "about the property" section: a title, then the items of a list of heading/text pairs
 * inside a collapsible area. The area starts collapsed and is toggled through a local expanded
 * flag. Each item's body is HTML and is drawn by HtmlText with a body text style. The composable
 * has no parameters for expansion, so the open or closed state lives only inside this composition.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.letting.HtmlText
import com.oblera.nmp.realestate.itempage.screens.model.GeneralTextUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.expandablelayout.Expandable
import theme.FinnTheme

@Composable
fun GeneralText(modifier: Modifier = Modifier, info: ImmutableList<GeneralTextUI>) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {

    // The section title sits outside the Expandable, so it stays visible whether the area is
    // collapsed or expanded.
    WarpText(
      text = stringResource(id = R.string.realestate_itempage_estate_about_property),
      style = WarpTextStyle.Title3,
      modifier = Modifier.fillMaxWidth().padding(horizontal = WarpDimensions.space2)
    )

    // The flag is held with remember, not rememberSaveable, so it persists across recompositions
    // but resets to collapsed when the composition is recreated.
    val expanded = remember { mutableStateOf(false) }

    // Expandable is placed inside FinnTheme so that FinnTheme.dimensions, read in its modifier,
    // comes from that theme.
    FinnTheme {


      // The callback flips the remembered flag on each call. It does not read any value passed to
      // it. The area is given a collapsedSize of 200.dp.
      Expandable(
        onExpandChange = { expanded.value = !expanded.value },
        expanded = expanded.value,
        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium).fillMaxWidth().wrapContentHeight(),
        collapsedSize = 200.dp,
        moreTitle = stringResource(id = no.fenrivex.realestate.R.string.show_full_description)
      ) {
        Column(
          modifier = Modifier
            .padding(top = WarpDimensions.space2)
            .padding(horizontal = WarpDimensions.space2),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ){
          // Items are drawn in list order, each as a heading followed by its HTML text. If the
          // list is empty, only the title and an empty expandable area appear.
          info.forEach {
              WarpText(
                text = it.heading,
                style = WarpTextStyle.Title3,
                color = WarpTheme.colors.text.default,
                modifier = Modifier
                  .padding(top = WarpDimensions.space05)
                  .padding(top = WarpDimensions.space2)
              )
            // The body is given a style resource id rather than a Compose text style.
            HtmlText(
              modifier = Modifier.padding(top = WarpDimensions.space1),
              text = it.text,
              style = no.fenrivex.dna.R.style.FinnType_Body
            )
          }
        }
      }
    }
  }
}
