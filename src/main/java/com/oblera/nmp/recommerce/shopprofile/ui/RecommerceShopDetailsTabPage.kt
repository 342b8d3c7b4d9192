/*
 * Renders a shop profile's details tab in Compose: an about section with an optional verification
 * row, a capped set of unique selling point pills with a link to the full list, and the shop's
 * opening hours. The only local state is the flag that shows the bottom sheet. The link in the
 * selling-point section sets that flag and reports the shop name to the tracking callback.
 * Dismissing the sheet clears the flag. Opening hours become a coloured status header plus one row
 * per day, and openingTimeString decides each day's text or drops the day. Previews build sample
 * models in light and dark mode.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursDayModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopUspModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileBusinessVerificationModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.kotlinext.isNotNullOrEmpty

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecommerceShopDetailsTabPage(
    modifier: Modifier = Modifier,
    model: RecommerceShopProfilePageModel,
    onVerificationClick: (() -> Unit)?,
    trackClickSeeAllUSPs: (shopName: String) -> Unit,
) {
    // Plain remember keeps the flag across recompositions but not across recreation of the
    // composition, so an open sheet is not restored after a configuration change.
    var showAllUSPsBottomSheet by remember { mutableStateOf(false) }
    // Remembered outside the if below, so the same sheet state object is kept while the sheet is
    // composed and removed.
    val bottomSheetState = rememberModalBottomSheetState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space4),
    ) {
        ShopDescriptionSegment(
            model,
            onVerificationClick,
        )

        // The trailing lambda is ShopUspSegment's showAllUSPClick. It opens the sheet first and
        // then reports the tap with the shop name.
        ShopUspSegment(
            model,
        ) {
            showAllUSPsBottomSheet = true
            trackClickSeeAllUSPs(model.shopName)
        }

        ShopOpeningHoursSegment(model)
    }

    // The sheet is only in the composition while the flag is true. onDismissRequest clears the
    // flag, which removes the sheet on the next recomposition.
    if (showAllUSPsBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = { showAllUSPsBottomSheet = false },
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            containerColor = WarpTheme.colors.background.default,
            sheetState = bottomSheetState,
            content = {
                AllServicesBottomSheetContent(
                    uspModels = model.uniqueSellingPoints,
                )
            },
        )
    }
}

/**
 * Lists every selling point under a title in the sheet, using the larger full view with the
 * description under each title.
 */
@Composable
private fun AllServicesBottomSheetContent(
    uspModels: List<RecommerceShopUspModel>,
) {
    // The padding comes before verticalScroll, so it stays outside the scrolling area. A long list
    // scrolls inside the sheet instead of being cut off.
    Column(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .padding(bottom = WarpTheme.dimensions.space4)
            .verticalScroll(
                state = rememberScrollState(),
            ),
    ) {
        WarpText(
            text = stringResource(R.string.shop_profile_offer),
            style = WarpTextStyle.Title3,
        )
        // No cap here: every entry is rendered in list order, duplicates included.
        uspModels.forEach {
            UniqueSellingPointFullView(
                model = it,
            )
        }
    }
}

/**
 * Builds the about section: a fixed heading, the description and, when present, the
 * registration-number row.
 */
@Composable
private fun ShopDescriptionSegment(
    model: RecommerceShopProfilePageModel,
    onVerificationClick: (() -> Unit)?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        WarpText(
            text = stringResource(R.string.shop_profile_about),
            style = WarpTextStyle.Title3,
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        // ifEmpty turns an empty description into null so the text is skipped. The spacers around
        // it are still emitted, so the gaps stay.
        model.description.ifEmpty { null }?.let {
            WarpText(
                text = it,
                modifier = Modifier
                    .fillMaxWidth(),
            )
        }

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        // The row is added only when verificationModel is non-null. onVerificationClick is passed
        // on as given, null included. The lambda parameter shadows the page model inside this
        // block.
        model.verificationModel?.let { model ->
            ShopCompanyRegistrationNumberView(
                model,
                onVerificationClick,
            )
        }
    }
}

@Composable
private fun ShopUspSegment(
    model: RecommerceShopProfilePageModel,
    showAllUSPClick: () -> Unit,
) {
    // With no selling points, the whole segment is left out: heading, pills and the see-all link.
    if (!model.uniqueSellingPoints.isNullOrEmpty()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            WarpText(
                text = stringResource(R.string.shop_profile_usps),
                style = WarpTextStyle.Title3,
            )
            // take(5) caps the pills. With the six preview items, five pills appear and the sixth
            // is only reachable through the sheet.
            UniqueSellingPointsView(
                uspModels = model.uniqueSellingPoints.take(5),
            )
            // The link is shown whenever the segment is, even if all points already fit in the
            // five pills.
            WarpText(
                text = stringResource(R.string.shop_profile_all_services),
                modifier = Modifier
                    .clickable { showAllUSPClick() },
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.BodyStrong,
            )
        }
    }
}

/**
 * Used only in the sheet: an icon and title row with the description on its own line below.
 */
@Composable
private fun UniqueSellingPointFullView(
    model: RecommerceShopUspModel,
) {
    Column(
        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon's content description is the same description text that is shown below it,
            // so it is also available to accessibility services.
            WarpIcon(
                icon = WarpIconResource(
                    vector = ImageVector.vectorResource(model.iconId),
                    contentDescription = model.description,
                ),
                size = WarpIconDimensions.small,
            )

            Spacer(
                modifier = Modifier.width(WarpTheme.dimensions.space1),
            )

            WarpText(
                text = model.title,
                style = WarpTextStyle.Title4,
            )
        }
        WarpText(
            text = model.description,
            style = WarpTextStyle.Body,
        )
    }
}

/**
 * Emits nothing when openingHours is null; otherwise a heading followed by the hours.
 */
@Composable
private fun ShopOpeningHoursSegment(
    model: RecommerceShopProfilePageModel,
) {
    model.openingHours?.let {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            WarpText(
                text = stringResource(R.string.shop_profile_opening_hours),
                style = WarpTextStyle.Title3,
            )
            OpeningHours(it)
        }
    }
}

/**
 * A compact item for the flow row that shows only the icon and title, without the description.
 */
@Composable
private fun UspPill(
    model: RecommerceShopUspModel,
) {
    // Top alignment keeps the icon level with the first line when a title wraps.
    Row(
        verticalAlignment = Alignment.Top,
    ) {
        WarpIcon(
            icon = WarpIconResource(
                vector = ImageVector.vectorResource(model.iconId),
                contentDescription = model.description,
            ),
            size = WarpIconDimensions.small,
        )

        Spacer(
            modifier = Modifier.width(WarpTheme.dimensions.space1),
        )

        WarpText(
            text = model.title,
        )
    }
}

/**
 * Lays pills out left to right and wraps them to a new line when width runs out, with the same
 * spacing on both axes.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun UniqueSellingPointsView(
    uspModels: List<RecommerceShopUspModel>,
) {
    if (uspModels.isNotEmpty()) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            uspModels.forEach {
                UspPill(
                    model = it,
                )
            }
        }
    }
}

/**
 * The status header is always shown. The per-day list is added only when at least one day entry is
 * non-null.
 */
@Composable
private fun OpeningHours(
    recommerceShopOpeningHoursModel: RecommerceShopOpeningHoursModel,
) {
    OpeningHoursHeaderView(
        recommerceShopOpeningHoursModel,
    )
    // filterNotNull runs before the emptiness check, so a list holding only nulls shows the header
    // alone.
    if (recommerceShopOpeningHoursModel.weekDays.filterNotNull().isNotNullOrEmpty()) {
        FullOpeningHoursView(
            model = recommerceShopOpeningHoursModel,
        )
    }
}

@Composable
private fun OpeningHoursHeaderView(
    model: RecommerceShopOpeningHoursModel,
) {
    // A clock icon with end padding, followed by a single annotated text.
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(
            icon = WarpIconResources.clock,
            modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
        )
        WarpText(
            text = buildAnnotatedString {
                // Only the current status text gets openingStatusColor. Anything appended after it
                // uses the default text colour.
                withStyle(
                    SpanStyle(
                        color = colorResource(
                            id = model.openingStatusColor,
                        ),
                    ),
                ) {
                    append(stringResource(model.currentOpenStatus))
                }
                // The change note needs both parts. With the preview model the header reads as the
                // shop_profile_open text, then " · ", the shop_profile_closes text and "18:00". If
                // either part is null, only the coloured status is shown.
                if (model.openStatusChangePrefix != null && model.openStatusChangeSuffix != null) {
                    append(
                        " \u00B7 ${stringResource(model.openStatusChangePrefix!!.toInt())} ${model.openStatusChangeSuffix}",
                    )
                }
            },
        )
    }
}

/**
 * One row per day, with the day name on the left and the hours or closed label pushed to the right
 * by SpaceBetween.
 */
@Composable
private fun FullOpeningHoursView(
    model: RecommerceShopOpeningHoursModel,
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // Null days are dropped, and so are days for which openingTimeString returns null. No
        // placeholder row is drawn for them.
        model.weekDays.filterNotNull().forEach { day ->
            openingTimeString(model = day)?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // boldText styles both columns of a row alike; in the preview only Tuesday is
                    // bold.
                    WarpText(
                        text = day.weekDay,
                        style = if (day.boldText) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
                    )
                    WarpText(
                        text = it,
                        style = if (day.boldText) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
                    )
                }
            }
        }
    }
}

@Composable
private fun openingTimeString(
    model: RecommerceShopOpeningHoursDayModel,
): String? = when (model.isOpen) {
    // Open days show openingTime as given. If that is null, the result is null and the day gets no
    // row.
    true -> {
        model.openingTime
    }
    // Closed days always show the closed label, whatever openingTime holds; this is the preview's
    // Sunday.
    false -> {
        stringResource(R.string.shop_profile_closed)
    }
    // An unknown status hides the day entirely; this is the preview's Saturday, which gets no row.
    null -> {
        null
    }
}

/**
 * Renders the tab twice, in day and night mode. Only the day preview draws a background.
 */
@Preview(name = "Day", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun PreviewShopProfileDetails() {
    NMPTheme {
        // The preview passes no-op callbacks, so tapping the link there only toggles the sheet.
        RecommerceShopDetailsTabPage(
            model = RecommerceShopProfilePageModel(
                shopName = "shop",
                description = "someDescription",
                openingHours = RecommerceShopOpeningHoursModel(
                    currentOpenStatus = R.string.shop_profile_open,
                    openStatusChangePrefix = R.string.shop_profile_closes,
                    openStatusChangeSuffix = "18:00",
                    openingStatusColor = no.fenrivex.dna.R.color.fabric_green_600,
                    weekDays = listOf(
                        RecommerceShopOpeningHoursDayModel(
                            weekDay = "Monday",
                            openingTime = "10:00 - 20:00",
                            isOpen = true,
                            boldText = false,
                        ),
                        RecommerceShopOpeningHoursDayModel(
                            weekDay = "Tuesday",
                            openingTime = "10:00 - 20:00",
                            isOpen = true,
                            boldText = true,
                        ),
                        RecommerceShopOpeningHoursDayModel(
                            weekDay = "Wednesday",
                            openingTime = "10:00 - 20:00",
                            isOpen = true,
                            boldText = false,
                        ),
                        RecommerceShopOpeningHoursDayModel(
                            weekDay = "Thursday",
                            openingTime = "10:00 - 20:00",
                            isOpen = true,
                            boldText = false,
                        ),
                        RecommerceShopOpeningHoursDayModel(
                            weekDay = "Friday",
                            openingTime = "10:00 - 20:00",
                            isOpen = true,
                            boldText = false,
                        ),
                        RecommerceShopOpeningHoursDayModel(
                            weekDay = "Saturday",
                            openingTime = null,
                            isOpen = null,
                            boldText = false,
                        ),
                        RecommerceShopOpeningHoursDayModel(
                            weekDay = "Sunday",
                            openingTime = null,
                            isOpen = false,
                            boldText = false,
                        ),
                    ),
                ),
                uniqueSellingPoints = providePreviewUniqueSellingPoints(),
                verificationModel = RecommerceShopProfileBusinessVerificationModel(
                    companyRegistrationNumber = "SomeCompanyRegistrationNumber",
                    companyRegistrationNumberUrl = null,
                    isVerified = true,
                ),
            ),
            onVerificationClick = {},
            trackClickSeeAllUSPs = {},
        )
    }
}

/**
 * Shows the sheet's content on its own, without ModalBottomSheet, so it can be checked directly in
 * both modes.
 */
@Preview(name = "Day", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun PreviewAllServicesBottomSheet() {
    NMPTheme {
        AllServicesBottomSheetContent(
            uspModels = providePreviewUniqueSellingPoints(),
        )
    }
}

/**
 * Six sample points, one more than the five-pill cap, so the previews show both the capped pills
 * and the full sheet list. The counselling icon is used twice.
 */
private fun providePreviewUniqueSellingPoints(): List<RecommerceShopUspModel> {
    return listOf(
        RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_warranty,
            title = "Extended warranty",
            description = "someDescription",
        ),
        RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_shipping,
            title = "Shipping",
            description = "someDescription",
        ),
        RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_counselling,
            title = "Support",
            description = "someDescription",
        ),
        RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_mobilepay,
            title = "MobilePay",
            description = "someDescription",
        ),
        RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_return_guarantee,
            title = "Returns",
            description = "someDescription",
        ),
        RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_counselling,
            title = "Customer support",
            description = "someDescription",
        ),
    )
}
