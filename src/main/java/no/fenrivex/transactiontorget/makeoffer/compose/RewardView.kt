/*
 * Builds the reward-picking UI in Jetpack Compose: a banner card, plus the content of a sheet
 * listing usable and unusable rewards. RewardBannerView turns the API's Rewards and RewardCenter
 * into a RewardCenterData and shows it in a RewardBottomSheetFragment, using a fragment tag to
 * avoid opening it twice. RewardsCenter keeps the chosen reward in remembered local state while
 * the user toggles rows drawn by RewardCardContent. Confirm reports the chosen id and then
 * dismisses, while cancel and close only dismiss. The preview functions render both pieces with
 * fixed sample data.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.api.Reward
import no.fenrivex.transactiontorget.makeoffer.api.Rewards
import no.fenrivex.transactiontorget.makeoffer.api.RewardCenter
import no.fenrivex.transactiontorget.makeoffer.bottomsheet.RewardBottomSheetFragment
import no.fenrivex.transactiontorget.makeoffer.data.RewardCenterData

/**
 * Shows one scrolling list with a header, the selectable rewards and the greyed-out ones, plus
 * confirm and cancel buttons overlaid at the bottom. The selection lives only here until confirm
 * passes its id to onRewardSelected.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun RewardsCenter(rewardCenterData: RewardCenterData, onRewardSelected: ((String?) -> Unit)?, onDismiss: () -> Unit) {
    // Starts from the reward whose id equals rewardCenterData.selectedReward, or null when that id
    // is null or missing from the applicable list. Despite its name, this holds the whole Reward.
    // remember has no keys, so a new rewardCenterData passed on recomposition does not reset the
    // selection.
    var selectedRewardId: Reward? by remember {
        mutableStateOf(rewardCenterData.applicableRewards?.firstOrNull { it.id == rewardCenterData.selectedReward })
    }

    // The same padding is used for the list's sides and the button column, so the buttons line up
    // with the rows above them.
    val itemPadding = WarpTheme.dimensions.space2

    // The Box stacks its children, so the button Column drawn after the list sits on top of the
    // list's lower part. The list's larger bottom padding adds extra scroll room after its last
    // row.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding =
                PaddingValues(
                    start = itemPadding,
                    top = WarpTheme.dimensions.space2,
                    end = itemPadding,
                    bottom = WarpTheme.dimensions.space8,
                ),
        ) {
            // The header is a list item, so it scrolls away with the rewards instead of staying
            // fixed.
            item { RewardCenterHeader(WarpTheme.dimensions, rewardCenterData, onDismiss) }

            // Copying the property into a local val lets the null check below smart-cast it for
            // itemsIndexed and the size checks.
            val applicableRewards = rewardCenterData.applicableRewards
            if (!applicableRewards.isNullOrEmpty()) {
                // Keys come from position, not reward id, for example "applicableRewards:0". The
                // prefix keeps them distinct from the "notApplicableRewards:0" keys in the same
                // LazyColumn.
                itemsIndexed(
                    items = applicableRewards,
                    key = { index, _ -> "applicableRewards:$index" },
                ) { index, reward ->
                    val applied = selectedRewardId?.id == reward.id
                    // Tapping a reward toggles it as the selected one
                    Box(
                        modifier =
                            Modifier.fillMaxWidth().clickable {
                                // Tapping the reward that is already applied clears the selection,
                                // and tapping any other reward replaces it, so at most one reward
                                // is selected. For example, with A applied, tapping B selects B,
                                // and tapping B again leaves none.
                                selectedRewardId = if (applied) null else reward
                            },
                    ) {
                        // The applied flag makes the card show the applied line and the remove
                        // label instead of the use label.
                        RewardCardContent(
                            reward = reward,
                            applied = applied,
                            data = rewardCenterData,
                        )
                    }
                    // Dividers go only between rows. With three rewards, indices 0 and 1 get one
                    // and index 2 does not.
                    if (index < applicableRewards.size - 1) {
                        HorizontalDivider(
                            thickness = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                        )
                    }
                }
            } else if (rewardCenterData.emptyApplicableRewardsText != null) {
                // Reached only when the applicable list is null or empty and an empty-state text
                // exists. If both are missing, this section shows nothing.
                item {
                    WarpText(
                        text = rewardCenterData.emptyApplicableRewardsText,
                        modifier =
                            Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space3),
                        color = WarpTheme.colors.text.subtle,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // This section is independent of the one above, so it can appear even when no
            // applicable rewards exist.
            rewardCenterData.notApplicableRewards?.let { notApplicableRewards ->
                if (notApplicableRewards.isNotNullOrEmpty()) {
                    // This item is added whenever the list is non-empty. When the title is null it
                    // composes nothing.
                    item {
                        rewardCenterData.notApplicableRewardsTitle?.let {
                            WarpText(
                                text = it,
                                modifier =
                                    Modifier.padding(
                                        top = WarpTheme.dimensions.space2,
                                    ),
                                style = WarpTextStyle.BodyStrong,
                            )
                        }
                    }

                    // These cards get no clickable wrapper, so they can never become the
                    // selection, and isDisabled dims them and hides their action label.
                    itemsIndexed(
                        items = notApplicableRewards,
                        key = { index, _ -> "notApplicableRewards:$index" },
                    ) { index, reward ->
                        RewardCardContent(
                            reward = reward,
                            isDisabled = true,
                            data = rewardCenterData,
                        )
                        // Same divider rule as the applicable list: between rows only, never after
                        // the last one.
                        if (index < notApplicableRewards.size - 1) {
                            HorizontalDivider(
                                thickness = WarpTheme.dimensions.borderWidth1,
                                color = WarpTheme.colors.border.default,
                            )
                        }
                    }
                }
            }
        }

        // Aligned to the bottom of the parent Box, so the buttons stay fixed while the list
        // scrolls under them.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = itemPadding,
                        end = itemPadding,
                        bottom = itemPadding,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Passes the selected reward's id, or null when the user cleared the selection, then
            // dismisses. With a null onRewardSelected, confirm only dismisses.
            WarpButton(
                text = rewardCenterData.confirmButtonText,
                onClick = {
                    onRewardSelected?.invoke(selectedRewardId?.id)
                    onDismiss()
                },
                modifier = Modifier.fillMaxWidth(),
                style = WarpButtonStyle.Primary,
            )
            // Keeps the two buttons apart by the same spacing used at the edges.
            Spacer(modifier = Modifier.height(itemPadding))
            // Cancel dismisses without calling onRewardSelected, so any toggling done in this
            // session is dropped.
            WarpButton(
                text = rewardCenterData.abortButtonText,
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                style = WarpButtonStyle.Secondary,
            )
        }
    }
}

/**
 * Emits two siblings into the caller's item: a row with the title and a close button, then the
 * body text below it.
 */
@Composable
private fun RewardCenterHeader(
    dimensions: WarpDimensions,
    data: RewardCenterData,
    onDismiss: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the title take the free width and pushes the close button to the end.
        // The heading semantics lets screen readers move between headings.
        WarpText(
            text = data.title,
            style = WarpTextStyle.Title3,
            modifier =
                Modifier
                    .weight(1f)
                    .semantics { heading() },
        )
        // Closing here has the same effect as the cancel button: the selection is not reported.
        IconButton(onClick = onDismiss) {
            WarpIcon(icon = WarpIconResources.close, size = dimensions.icon.small)
        }
    }
    WarpText(text = data.text, modifier = Modifier.fillMaxWidth())
}

/**
 * A stateless card with an icon, a title, an optional applied line and a trailing button. All
 * behaviour comes from the caller's onClick.
 */
@Composable
fun RewardBanner(
    modifier: Modifier = Modifier,
    title: String,
    appliedText: String? = null,
    leadingIcon: WarpIconResource,
    buttonTitle: String,
    isApplied: Boolean = false,
    emphasizeTitle: Boolean,
    onClick: () -> Unit,
) {
    // The border, shadow and tonal elevation all use the theme's tokens, so the card follows theme
    // changes.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.default,
        shadowElevation = WarpTheme.dimensions.shadowSmall,
        tonalElevation = WarpTheme.dimensions.shadowSmall,
        border =
            BorderStroke(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            ),
    ) {
        Row(
            modifier =
                Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space15,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon keeps its theme size, while the column next to it takes the width that is
            // left.
            WarpIcon(
                icon = leadingIcon,
                size = WarpTheme.dimensions.icon.default,
            )
            // weight(1f) fills the space between the icon and the button, so long titles wrap
            // instead of pushing the button off the card.
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space05),
                horizontalAlignment = Alignment.Start,
            ) {
                // emphasizeTitle only switches between the strong and regular caption styles.
                WarpText(
                    text = title,
                    style = if (emphasizeTitle) WarpTextStyle.CaptionStrong else WarpTextStyle.Caption,
                )
                // Both are needed: isApplied alone with a null appliedText shows no applied line.
                if (isApplied && appliedText != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        WarpText(
                            text = appliedText,
                            color = WarpTheme.colors.text.positive,
                            style = WarpTextStyle.CaptionStrong,
                            modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                        )
                        WarpIcon(
                            icon = WarpIconResources.check,
                            size = WarpTheme.dimensions.icon.small,
                            tint = WarpTheme.colors.icon.positive,
                        )
                    }
                }
            }

            // fullWidth = false sizes the button to its text, so it does not take the column's
            // space.
            WarpButton(
                text = buttonTitle,
                onClick = onClick,
                style = WarpButtonStyle.Secondary,
                fullWidth = false,
            )
        }
    }
}

/**
 * Draws one reward row. Applied switches the status line and action label, and isDisabled dims the
 * row and hides its action.
 */
@Composable
private fun RewardCardContent(
    reward: Reward,
    applied: Boolean = false,
    isDisabled: Boolean = false,
    data: RewardCenterData,
) {
    // Disabled rows are drawn at 40% opacity. All others are fully opaque.
    val alphaValue =
        when (isDisabled) {
            true -> 0.4f
            false -> 1f
        }
    // alpha only changes how the row looks, so the disabled semantics is also set so accessibility
    // services report the row as disabled.
    Row(
        modifier =
            Modifier
                .alpha(alphaValue)
                .semantics {
                    if (isDisabled) {
                        disabled()
                    }
                }.fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space05),
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is always shown, while the text line below it is added only when
            // reward.text is non-null.
            WarpText(
                text = reward.title,
                style = WarpTextStyle.BodyStrong,
            )
            reward.text?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.Caption,
                )
            }
            // The positive applied line needs both the applied state and a non-empty appliedText.
            // An applied reward with an empty appliedText falls through to the subText branch.
            if (applied && reward.appliedText.isNotNullOrEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    WarpText(
                        text = reward.appliedText,
                        color = WarpTheme.colors.text.positive,
                        style = WarpTextStyle.CaptionStrong,
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                    )
                    WarpIcon(
                        icon = WarpIconResources.check,
                        size = WarpTheme.dimensions.icon.small,
                        tint = WarpTheme.colors.icon.positive,
                    )
                }
            } else {
                // orEmpty() means a Caption line is still composed when subText is null. It just
                // shows empty text.
                WarpText(
                    text = reward.subText.orEmpty(),
                    style = WarpTextStyle.Caption,
                )
            }
        }

        // Both labels come from the sheet's data, not from the reward, so every row uses the same
        // use and remove wording.
        val actionText =
            when (applied) {
                true -> data.applicableRewardsRemoveText
                false -> data.applicableRewardsUseText
            }

        // The label has button semantics but no click handler of its own. Taps are handled by the
        // clickable Box that RewardsCenter wraps around applicable rows.
        if (!isDisabled) {
            WarpText(
                text = actionText,
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.DetailStrong,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1).semantics { role = Role.Button },
            )
        }
    }
}

/**
 * Connects the banner to the sheet. It builds RewardCenterData from the API models, defaulting
 * missing texts to "" and a missing applicable list to an empty list, while keeping the
 * not-applicable list, its title and the empty-state text nullable.
 */
@Composable
fun RewardBannerView(
    modifier: Modifier = Modifier,
    rewards: Rewards,
    rewardCenter: RewardCenter,
    context: Context,
    onRewardSelected: (String) -> Unit,
    emphasizeTitle: Boolean,
    selectedReward: String?,
) {
    // The banner counts as applied whenever selectedReward is non-null and non-empty. Its applied
    // line comes from rewards.text, not from the selected reward.
    RewardBanner(
        modifier = modifier,
        title = rewards.title,
        appliedText = rewards.text,
        leadingIcon = WarpIconResources.ticket,
        buttonTitle = rewards.actions?.view?.text ?: "",
        isApplied = selectedReward.isNotNullOrEmpty(),
        emphasizeTitle = emphasizeTitle,
        onClick = {
            val existingFragment =
                context.getFragmentManager().findFragmentByTag("REWARD_BOTTOM_SHEET_TAG")

            // The bottom sheet is already showing
            if (existingFragment != null && existingFragment.isAdded) {
                // Returning from the click lambda stops a second sheet from stacking on repeated
                // taps. The lookup uses the same tag string that is passed to show below, so the
                // two must stay identical.
                return@RewardBanner
            }

            val fragmentManager = context.getFragmentManager()
            val dialog =
                RewardBottomSheetFragment.newInstance(
                    rewardCenterData =
                        RewardCenterData(
                            title = rewardCenter.title,
                            text = rewardCenter.text,
                            selectedReward = selectedReward,
                            applicableRewards = rewardCenter.applicableRewards?.rewards ?: emptyList(),
                            applicableRewardsUseText = rewardCenter.applicableRewards?.actions?.use?.text ?: "",
                            applicableRewardsRemoveText = rewardCenter.applicableRewards?.actions?.remove?.text ?: "",
                            emptyApplicableRewardsText = rewardCenter.applicableRewards?.text,
                            notApplicableRewardsTitle = rewardCenter.notApplicableRewards?.title,
                            notApplicableRewards = rewardCenter.notApplicableRewards?.rewards,
                            confirmButtonText = rewardCenter.actions.confirm.text ?: "",
                            abortButtonText = rewardCenter.actions.abort.text ?: "",
                        ),
                )
            dialog.onRewardSelected = { onRewardSelected(it) }
            dialog.show(fragmentManager, "REWARD_BOTTOM_SHEET_TAG")
        },
    )
}

/**
 * The sample data has one applicable reward and two unusable ones. Because the applicable list is
 * non-empty, the empty-state text is not shown. With selectedReward null nothing starts applied,
 * and with onRewardSelected null confirm only dismisses.
 */
@Suppress("MagicNumber")
@Composable
@Preview(showBackground = true)
fun RewardsViewPreview() {
    NMPTheme {
        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            RewardsCenter(
                rewardCenterData =
                    RewardCenterData(
                        title = "Use an offer for an extra discount",
                        text = "Discount will be deducted at checkout",
                        selectedReward = null,
                        applicableRewards =
                            listOf(
                                Reward(
                                    id = "1",
                                    title = "No earned discount offers",
                                    text = "Perks you can use will appear here",
                                    subText = null,
                                ),
                            ),
                        applicableRewardsUseText = "Use",
                        applicableRewardsRemoveText = "Remove",
                        emptyApplicableRewardsText = "No earned discount offers. Perks you can use will appear here.",
                        notApplicableRewardsTitle = "Following offers are not applicable to the product:",
                        notApplicableRewards =
                            listOf(
                                Reward(
                                    id = "2",
                                    title = "29,000 Free Travel Discount",
                                    text = null,
                                    subText = "Used by: 18.06.2025",
                                ),
                                Reward(
                                    id = "3",
                                    title = "39,000 Free Travel Credit",
                                    text = "Toward Limousine Service",
                                    subText = "Used by: 18.06.2025",
                                ),
                            ),
                        confirmButtonText = "Confirm",
                        abortButtonText = "Cancel",
                    ),
                onRewardSelected = null,
                onDismiss = {},
            )
        }
    }
}

/**
 * The stacked preview annotations render this across dynamic colours, font scales, light and dark
 * themes, and screen sizes. All three banners leave isApplied at its default of false, so their
 * appliedText is never shown.
 */
@Composable
@PreviewDynamicColors
@PreviewFontScale
@PreviewLightDark
@PreviewScreenSizes
fun RewardBannerPreview() {
    NMPTheme {
        Column {
            // A fixed 300 dp box shows how the card lays out inside a bounded square.
            Box(Modifier.size(300.dp), contentAlignment = Alignment.Center) {
                RewardBanner(
                    title = "Select offer",
                    appliedText = "Get 20% off your order",
                    leadingIcon = WarpIconResources.ticket,
                    buttonTitle = "Select",
                    emphasizeTitle = false,
                    onClick = {},
                )
            }
            Box(Modifier.size(300.dp), contentAlignment = Alignment.Center) {
                RewardBanner(
                    title = "Select offer",
                    appliedText = "Get 20% off your order",
                    leadingIcon = WarpIconResources.ticket,
                    buttonTitle = "Select",
                    emphasizeTitle = false,
                    onClick = {},
                )
            }
            // This banner gets the full width instead of a 300 dp box, to compare with the two
            // fixed-size ones above.
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                RewardBanner(
                    title = "Select offer",
                    appliedText = "Get 20% off your order",
                    leadingIcon = WarpIconResources.ticket,
                    buttonTitle = "Select",
                    emphasizeTitle = false,
                    onClick = {},
                )
            }
        }
    }
}
