/*
 * Renders the shipping options that help an ad sell faster: a heading, an optional
 * seller-pays-shipping checkbox card, and an optional free-shipping reward card with a read-more
 * link row. SellFaster reads SellFasterState and hands each part to SellerPaysForShipping (which
 * wraps ItemCard) or ShippingReward (which wraps RewardCard). None of these composables keeps
 * state of its own: taps are passed to the caller's lambdas, and the checked flags only change
 * when the caller sends a new SellFasterState. RewardCard derives its colours, border and
 * clickability from the disabled and checked flags, and the previews render it and the seller-pays
 * card across font scales, devices and light or dark mode.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.api.FreeShippingReward
import no.fenrivex.recommerce.adinput.shipping.data.SellFasterState
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Emits its elements with no wrapping container, so the caller's layout (for example a Column)
 * decides how the heading, cards and spacers are stacked. The heading appears only when the
 * seller-pays option exists, so a state holding only a free-shipping reward shows the reward card
 * with no title above it.
 */
@Composable
fun SellFaster(
    sellFasterState: SellFasterState,
    onSellerPaysShippingClicked: () -> Unit,
    onFreeShippingRewardClicked: () -> Unit,
    openExternalLink: (String) -> Unit,
) {
    if (sellFasterState.sellFaster?.sellerPaysShipping != null) {
        // Reached only when sellFaster is non-null, because the condition above requires a
        // non-null sellerPaysShipping inside it; this is why the title can be read with the
        // non-null assertion.
        WarpText(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .semantics { heading() },
            text = sellFasterState.sellFaster!!.title,
            style = WarpTextStyle.BodyStrong,
        )
    }

    // Arguments are passed by position in the order title, text, subText, checked, onClick, so
    // they must stay aligned with the parameter order of SellerPaysForShipping.
    sellFasterState.sellFaster?.sellerPaysShipping?.let { sellerPays ->
        SellerPaysForShipping(
            sellerPays.title,
            sellerPays.text,
            sellerPays.subText,
            sellFasterState.sellerPaysForShippingSelected,
            onSellerPaysShippingClicked,
        )
    }

    // The spacer sits inside the let, so the gap above the reward card appears only when a reward
    // exists.
    sellFasterState.sellFaster?.freeShippingReward?.let { reward ->
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        // Shown as checked when the user picked it or when the reward is already used. For
        // example, used = true with freeShippingRewardSelected = false still draws a ticked box,
        // and RewardCard then greys it out and ignores taps.
        ShippingReward(
            freeShippingReward = reward,
            selected = sellFasterState.freeShippingRewardSelected || reward.used,
            onFreeShippingRewardClicked = onFreeShippingRewardClicked,
            openExternalLink = openExternalLink,
        )
    }
}

/**
 * Adds its own top spacer before the card, so callers get the gap without adding one. The checked
 * flag is only displayed here; tapping calls onPayForShippingClicked and the caller must flip the
 * state for the box to change.
 */
@Composable
fun SellerPaysForShipping(
    title: String,
    text: String,
    subText: String,
    checked: Boolean,
    onPayForShippingClicked: () -> Unit,
) {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

    // The card's onClick and the checkbox's onCheckedChange both call the same callback, so
    // tapping anywhere on the card and tapping the box itself act the same way.
    ItemCard(
        isSelected = checked,
        subtitle = subText,
        onClick = { onPayForShippingClicked() },
    ) {
        // The checkbox's content slot holds the label, so the text and icon are laid out beside
        // the box inside the card. The badge list is always empty and the icon is a fixed
        // drawable.
        WarpCheckbox(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            checked = checked,
            onCheckedChange = { onPayForShippingClicked() },
            content = {
                SelectableContent(
                    color = WarpTheme.colors.icon.default,
                    title = title,
                    content = text,
                    badges = persistentListOf(),
                    image = R.drawable.ic_torget_meet,
                )
            },
        )
    }
}

/**
 * The reward's used flag becomes RewardCard's disabled flag, while selected comes from the caller,
 * so a used reward is both checked and non-interactive.
 */
@Composable
fun ShippingReward(
    freeShippingReward: FreeShippingReward,
    selected: Boolean,
    onFreeShippingRewardClicked: () -> Unit,
    openExternalLink: (String) -> Unit,
) {
    Column {
        RewardCard(
            title = freeShippingReward.title,
            subtitle = freeShippingReward.text,
            subText = freeShippingReward.subText,
            disabled = freeShippingReward.used,
            checked = selected,
            callout = freeShippingReward.callout,
            onSelected = onFreeShippingRewardClicked,
        )
        // readMore is used without a null check, so the row is always drawn: a null text becomes
        // an empty string and a null link makes the tap do nothing.
        freeShippingReward.actions.readMore.let { readMore ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = WarpTheme.dimensions.space1)
                    .clickable { readMore.link?.let { openExternalLink(it) } },
            ) {
                TextWithHtmlTags(
                    text = readMore.text.orEmpty(),
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                    style = WarpTextStyle.BodyStrong,
                    color = WarpTheme.colors.text.link,
                )
            }
        }
    }
}

/**
 * disabled controls every colour, the card's clickability and the checkbox's enabled state;
 * checked changes only the border colour and the tick. The modifier parameter is applied to the
 * inner content row and the medal icon, not to the Card itself.
 */
@Composable
fun RewardCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    subText: String,
    disabled: Boolean = false,
    checked: Boolean = false,
    onSelected: () -> Unit,
    callout: String? = null,
) {
    // The four colours switch together between greyed tones when disabled and warning tones
    // otherwise, so the callout, medal and sub-text always match.
    val textColor = if (disabled) WarpTheme.colors.text.disabled else WarpTheme.colors.icon.warning
    val subTextColor = if (disabled) WarpTheme.colors.text.disabled else WarpTheme.colors.text.default
    val background = if (disabled) WarpTheme.colors.background.subtle else WarpTheme.colors.background.warningSubtle
    val iconColor = if (disabled) WarpTheme.colors.icon.disabled else WarpTheme.colors.icon.warning

    // disabled is tested first, so a used reward that is also checked still gets the disabled
    // border rather than the primary one.
    val borderColor = when {
        disabled -> WarpTheme.colors.border.disabled
        checked -> WarpTheme.colors.border.primary
        else -> WarpTheme.colors.border.default
    }

    // selectable is attached only when not disabled, and the checkbox gets enabled = !disabled, so
    // a used reward reacts to neither a card tap nor a box tap. Merging descendants lets
    // accessibility services read the whole card as a single node.
    Card(
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(width = WarpTheme.dimensions.borderWidth1, color = borderColor),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(if (disabled) Modifier else Modifier.selectable(selected = checked, onClick = onSelected))
            .semantics(mergeDescendants = true) { },
    ) {
        WarpCheckbox(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            checked = checked,
            onCheckedChange = { onSelected() },
            content = {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The optional callout is pinned to the top-end corner, and its top-end and
                    // bottom-start corners use the card's radius so the badge fits into the card's
                    // rounded corner.
                    callout?.let {
                        WarpText(
                            text = it,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .background(
                                    background,
                                    shape = RoundedCornerShape(
                                        topEnd = WarpTheme.dimensions.borderRadius3,
                                        bottomStart = WarpTheme.dimensions.borderRadius3,
                                    ),
                                )
                                .padding(
                                    horizontal = WarpTheme.dimensions.space1,
                                    vertical = WarpTheme.dimensions.space05,
                                ),
                            style = WarpTextStyle.DetailStrong,
                            color = textColor,
                        )
                    }

                    // Centred inside the Box, so a callout drawn at TopEnd overlaps this content
                    // instead of pushing it down.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = modifier
                            .align(Alignment.Center)
                            .padding(vertical = WarpTheme.dimensions.space2),
                    ) {
                        // weight(1f) lets the text column take all width left over after the fixed
                        // 52 dp medal, so long titles wrap rather than push the icon off the card.
                        Column(
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = WarpTheme.dimensions.space1),
                        ) {
                            WarpText(
                                text = title,
                                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                                color = if (disabled) WarpTheme.colors.text.disabled else WarpTheme.colors.text.default,
                                style = WarpTextStyle.BodyStrong,
                            )

                            TextWithHtmlTags(
                                text = subtitle,
                                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                                style = WarpTextStyle.Caption,
                                color = subTextColor,
                            )

                            // A used reward shows a check mark, an open one a clock
                            val (subTextStyle, subTextLineColor, subTextIcon) = if (disabled) {
                                Triple(WarpTextStyle.CaptionStrong, WarpTheme.colors.text.subtle, WarpIconResources.check)
                            } else {
                                Triple(WarpTextStyle.Caption, WarpTheme.colors.text.default, WarpIconResources.clock)
                            }

                            // The sub-text and its icon share one centred row, so the check or
                            // clock icon sits right after the sub-text.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                WarpText(
                                    text = subText,
                                    color = subTextLineColor,
                                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                                    style = subTextStyle,
                                )
                                // The negative y offset lifts the icon by 2 dp to line it up with
                                // the text, which has bottom padding.
                                WarpIcon(
                                    icon = subTextIcon,
                                    modifier = Modifier
                                        .padding(start = WarpTheme.dimensions.space05)
                                        .offset(y = (-2).dp),
                                )
                            }
                        }

                        Column(
                            modifier = Modifier.padding(
                                top = WarpTheme.dimensions.space1,
                                end = WarpTheme.dimensions.space2,
                            ),
                        ) {
                            // The medal is 52 dp with a circular border in iconColor, and its tint
                            // and border both turn grey when the reward is disabled.
                            WarpIcon(
                                icon = WarpIconResources.awardMedal,
                                tint = iconColor,
                                modifier = modifier
                                    .border(
                                        width = WarpTheme.dimensions.borderWidth3,
                                        color = iconColor,
                                        shape = CircleShape,
                                    )
                                    .padding(WarpTheme.dimensions.space15),
                                size = 52.dp,
                            )
                        }
                    }
                }
            },
            enabled = !disabled,
        )
    }
}

/**
 * Each annotation renders RewardCardPreview at its own font scale, device and night-mode setting,
 * so one function covers mobile and tablet in light and dark themes.
 */
@Preview(group = "Mobile", name = "Font size .7, bright mode", device = "id:pixel_4", fontScale = 0.7f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size .8, bright mode", device = "id:pixel_4", fontScale = 0.8f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 1, bright mode", device = "id:pixel_4", fontScale = 1f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 1.1, bright mode", device = "id:pixel_4", fontScale = 1.1f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 2, bright mode", device = "id:pixel_4", fontScale = 2f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 3, bright mode", device = "id:pixel_4", fontScale = 3f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 1, dark mode", device = "id:pixel_4", fontScale = 1f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(group = "Mobile", name = "Font size 2, dark mode", device = "id:pixel_4", fontScale = 2f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)

@Preview(group = "Tablet", name = "Font size 1, bright mode", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Tablet", name = "Font size 2, bright mode", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Tablet", name = "Font size 1, dark mode", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(group = "Tablet", name = "Font size 2, dark mode", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2f, showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)

@Composable
fun RewardCardPreview() {
    // Uses the defaults disabled = false and checked = false, so only the open, unselected look
    // with a callout is previewed.
    NMPTheme {
        RewardCard(
            title = "Bli kvitt i dette",
            subText = "30 kr",
            subtitle = "Tilbudet utløper snart",
            callout = "Er du en gullmedlem?",
            onSelected = { },
        )
    }
}

@Preview(name = "SellerPaysForShippingPreview", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SellerPaysForShippingPreview() {
    // Previews only the unchecked state, on a white background and in night mode.
    NMPTheme {
        SellerPaysForShipping(
            title = "Kjøper betaler for posten",
            text = "Mottaker velger posthentested",
            subText = "fra 0 kroner (Dine utgifter)",
            checked = false,
            onPayForShippingClicked = { },
        )
    }
}
