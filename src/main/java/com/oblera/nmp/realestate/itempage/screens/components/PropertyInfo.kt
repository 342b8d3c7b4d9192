/*
 * Shows a vertical list of titled property sections inside a collapsible block that is 200 dp tall
 * when collapsed. A "show full description" label is passed to it as moreTitle. Expansion is held
 * in a remembered boolean local to this composable and flipped on each expand-change event. Each
 * PropertyInfoUI entry becomes a Title3 heading followed by its content. The content is drawn as
 * HTML through HtmlText when isHtml is set, and as plain body text otherwise.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.itempage.letting.HtmlText
import com.oblera.nmp.realestate.itempage.screens.model.PropertyInfoUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.composemodifier.thenIfComposable
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.realestate.R
import theme.FinnTheme

@Composable
fun PropertyInfo(modifier: Modifier = Modifier, propertyInfo: ImmutableList<PropertyInfoUI>) {
    // Starts collapsed. The state lives only as long as this composable stays in the composition.
    val expanded = remember { mutableStateOf(false) }
    FinnTheme {
        Expandable(
            expanded = expanded.value,
            onExpandChange = { expanded.value = !expanded.value },
            modifier.fillMaxWidth().wrapContentHeight(),
            collapsedSize = 200.dp,
            moreTitle = stringResource(R.string.show_full_description),
        ) {
            Column(modifier = Modifier.padding(horizontal = WarpDimensions.space2)) {
                // The lambda parameter shadows the list name, so inside the loop propertyInfo
                // refers to the current entry.
                propertyInfo.forEachIndexed { index, propertyInfo ->
                    val modifierSpacing = Modifier.thenIfComposable(index > 0) {
                        Modifier.padding(top = WarpDimensions.space2)
                    }
                    WarpText(
                        text = propertyInfo.title,
                        modifier = modifierSpacing,
                        color = WarpTheme.colors.text.default,
                        style = WarpTextStyle.Title3,
                    )

                    // HtmlText takes an Android style resource instead of a WarpTextStyle, so this
                    // branch styles its body differently from the plain-text branch. Both branches
                    // use the same space1 top gap.
                    if (propertyInfo.isHtml) {
                        HtmlText(
                            modifier = Modifier.padding(top = WarpDimensions.space1),
                            text = propertyInfo.content,
                            style = no.fenrivex.dna.R.style.FinnType_Body,
                        )
                    } else {
                        WarpText(
                            text = propertyInfo.content,
                            modifier = Modifier.padding(top = WarpDimensions.space1),
                            color = WarpTheme.colors.text.default,
                            style = WarpTextStyle.Body,
                        )
                    }
                }
            }
        }
    }
}
