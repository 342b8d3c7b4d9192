/*
 * Renders a collapsible card of numbered buyer tips and converts repository tip data into the list
 * model that the card shows. BuyerTips stacks a header (TipsHeader, with an illustration chosen by
 * list type), an animated body (TipsContent, which numbers each item and passes it to Tips), and a
 * toggle button. The card keeps its own expansion state but resets it from the expanded parameter
 * whenever that parameter changes. The button only reports the list type through onToggleExpand,
 * so the caller must pass a new expanded value for the card to open or close.
 * fromBuyersTipsToNumberedList maps BuyersTips into BuyerTipsNumberedList and gives null when
 * there are no paragraphs.
 */
package no.fenrivex.bap.composables.buyertips

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.bap.model.BuyerTipsNumberedList
import no.fenrivex.bap.model.NumberedListItem
import no.fenrivex.bap.model.NumberedListItemLink
import no.fenrivex.bap.model.NumberedListType
import no.fenrivex.bap.repository.BuyersTips

/**
 * Shows the card with a header, the numbered tips when expanded, and a full-width toggle button.
 * Link taps reach onLinkClicked as raw URLs.
 */
@Composable
fun BuyerTips(
    numberedList: BuyerTipsNumberedList,
    modifier: Modifier = Modifier,
    onLinkClicked: (String) -> Unit,
    onToggleExpand: (NumberedListType?) -> Unit,
    expanded: Boolean = false
) {
    // Seeded from expanded on first composition and kept across recompositions by remember.
    var isExpanded by remember { mutableStateOf(expanded) }

    // Keyed on expanded, so a new value from the caller overwrites the local state. Nothing else
    // in this file writes isExpanded, so tapping the button changes nothing until the caller
    // passes a different expanded value.
    LaunchedEffect(expanded) { isExpanded = expanded }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(color = WarpTheme.colors.background.infoSubtle)
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space1)
    ) {

        TipsHeader(numberedList)

        // The tips are composed only while visible, with enter and exit animations.
        AnimatedVisibility(visible = isExpanded) {
            TipsContent(numberedList.items, onLinkClicked)
        }

        // The label and chevron both follow isExpanded. The click reports numberedList.type, which
        // may be null for lists that are neither cat nor dog.
        WarpButton(
            text = if (isExpanded) stringResource(R.string.bap_read_more_expanded) else stringResource(R.string.bap_read_more_collapsed),
            onClick = { onToggleExpand(numberedList.type) },
            style = WarpButtonStyle.Quiet,
            fullWidth = true,
            leadingIcon = {
                Image(
                    painter = painterResource(if (isExpanded) no.fenrivex.dna.R.drawable.ic_chevron_up_24dp else no.fenrivex.dna.R.drawable.ic_chevron_down_24dp),
                    contentDescription = null,
                )
            },
        )
    }
}

/**
 * Draws one tip row: the number on the left, then the title, body and any link buttons stacked to
 * its right. The modifier parameter applies only to the number text, not to the whole row.
 */
@Composable
private fun Tips(
    modifier: Modifier = Modifier,
    index: String,
    item: NumberedListItem,
    isLast: Boolean,
    onLinkClicked: (String) -> Unit
) {
    Row(
        verticalAlignment = Alignment.Top
    ) {
        WarpText(
            text = index,
            modifier = modifier.padding(horizontal = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = item.title,
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space1
                ),
                style = WarpTextStyle.BodyStrong
            )
            // The body gets a bottom gap only when the item has no links and is not last. For
            // example, a middle item without links gets space2, while the last item, or an item
            // with links, gets 0 because each link button adds its own space05 bottom padding.
            WarpText(
                text = item.body,
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space1,
                    bottom = if (item.links.isNullOrEmpty() && !isLast)WarpTheme.dimensions.space2 else 0.dp
                )
            )
            // Each link becomes a quiet button that opens its URL through onLinkClicked. A null or
            // empty link list draws no buttons.
            item.links?.forEach { link ->
                WarpButton(
                    text = link.linkText,
                    onClick = { onLinkClicked(link.linkUrl) },
                    style = WarpButtonStyle.Quiet,
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                    leadingIcon = {
                        Image(
                            painter = painterResource(R.drawable.ic_external_link),
                            contentDescription = stringResource(id = no.fenrivex.dna.R.string.opens_in_browser),
                        )
                    },
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Lays out all items under a small top spacer and animates size changes of the column.
 */
@Composable
private fun TipsContent(items: List<NumberedListItem>, onLinkClicked: (String) -> Unit) {
    Column(
        modifier = Modifier.animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        // Labels are 1-based. With three items the labels are "1", "2" and "3", and isLast is true
        // only at index 2.
        items.forEachIndexed { index, item ->
            Tips(
                index = (index + 1).toString(),
                item = item,
                isLast = index == items.lastIndex,
                onLinkClicked = onLinkClicked
            )
        }
    }
}

/**
 * Draws the header text with an optional illustration at the trailing edge.
 */
@Composable
private fun TipsHeader(
    numberedList: BuyerTipsNumberedList
) {
    // remember has no key here, so the drawable is looked up only once, when the header first
    // enters composition.
    val illustration = remember {
        setBuyersTipsIllustration(
            numberedList.type
        )
    }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space1,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space1,
            )
            .fillMaxSize()
    ) {
        // weight(1f) lets the title take all remaining width, which pushes the illustration to the
        // end of the row.
        WarpText(
            text = numberedList.header,
            style = WarpTextStyle.Title3,
            modifier = Modifier.weight(1f),
            maxLines = 2
        )
        // Only cat and dog lists have an illustration. Color.Unspecified keeps the drawable's own
        // colours instead of tinting it.
        illustration?.let {
            Icon(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                imageVector = ImageVector.vectorResource(id = it),
                tint = Color.Unspecified,
                contentDescription = null,
            )
        }
    }

}

/**
 * Returns a drawable id for DOG or CAT, and null for null or any other type.
 */
private fun setBuyersTipsIllustration(type: NumberedListType?) = when (type) {
    NumberedListType.DOG -> R.drawable.img_dog
    NumberedListType.CAT -> R.drawable.img_cat
    else -> null
}

/**
 * Returns null when paragraphs is null or empty, so callers show no card rather than an empty one.
 */
fun fromBuyersTipsToNumberedList(buyersTips: BuyersTips): BuyerTipsNumberedList? =
    buyersTips.paragraphs?.takeIf {
        it.isNotEmpty()
    }?.let { paragraphs ->
        val type = when (buyersTips.type) {
            "cat" -> NumberedListType.CAT
            "dog" -> NumberedListType.DOG
            else -> null
        }
        BuyerTipsNumberedList(
            type = type,
            header = buyersTips.heading,
            items = paragraphs.map {
                // Each paragraph becomes one item. Each link's label and url become linkText and
                // linkUrl, and null links stay null.
                NumberedListItem(
                    title = it.title,
                    body = it.body,
                    links = it.links?.map { link ->
                        NumberedListItemLink(
                            linkText = link.label,
                            linkUrl = link.url
                        )
                    }
                )
            }
        )
    }
