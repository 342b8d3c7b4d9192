/*
 * Lays out a seller's shop profile card in Jetpack Compose, taking every label, image URL and
 * callback from a RecommerceShopProfileViewModel. RecommerceShopProfileView stacks logo, name,
 * action buttons and contact rows between dividers, and each private child checks nullable model
 * fields to decide whether it renders at all or becomes clickable. Taps that open the shop page
 * pass a GoToShopProfilePageButtonPosition, so taps inside the card (BELOW_THE_FOLD) can be told
 * apart from SecondaryCtaButton (PRIMARY). When the sticky-CTA experiment is on, the card drops
 * its own primary button, and MainCtaButton writes whether it has scrolled above the window into
 * LocalIsPrimaryShopCtaScrolledOffScreen.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.res.Configuration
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileBusinessVerificationModel
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel.GoToShopProfilePageButtonPosition
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfNonNull

/**
 * Children are emitted in this fixed order, so the first divider sits above the logo and the last
 * divider is followed by space1 instead of the default space3.
 */
@Composable
fun RecommerceShopProfileView(viewModel: RecommerceShopProfileViewModel) {
    Column(
        modifier =
            Modifier
                .padding(top = WarpTheme.dimensions.space1)
                .background(WarpTheme.colors.background.default)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height((WarpTheme.dimensions.space2)))
        DividerView()
        LogoView(model = viewModel)
        ShopNameView(model = viewModel)
        CtaButtonsView(model = viewModel)
        DividerView()
        ContactViews(viewModel)
        DividerView(height = WarpTheme.dimensions.space1)
    }
}

@Composable
private fun LogoView(model: RecommerceShopProfileViewModel) {
    // One dimension sets both the row height and the image size, so the logo circle fills the row
    // exactly from top to bottom.
    val size = dimensionResource(id = R.dimen.shop_profile_logo_circle_size)
    Box(
        modifier =
            Modifier
                .background(WarpTheme.colors.background.default)
                .height(size)
                .fillMaxWidth()
                .thenIfNonNull(model.openShopProfilePage) {
                    Modifier.clickable {
                        it.invoke(GoToShopProfilePageButtonPosition.BELOW_THE_FOLD)
                    }
                },
        contentAlignment = Alignment.Center,
    ) {
        // The image is cropped to fill its square and then clipped to a circle. The 2 dp border
        // uses the background colour, so it draws a ring that matches the surroundings. The same
        // placeholder drawable is shown while loading, after a load error and in previews.
        GlideImage(
            imageModel = model.logoUrl,
            modifier =
                Modifier
                    .size(size = size)
                    .clip(CircleShape)
                    .border(
                        width = 2.dp,
                        color = WarpTheme.colors.background.default,
                        shape = CircleShape,
                    ),
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(id = R.drawable.ic_shop_logo_placeholder),
            error = painterResource(id = R.drawable.ic_shop_logo_placeholder),
            previewPlaceholder = R.drawable.ic_shop_logo_placeholder,
        )
    }
    Spacer(modifier = Modifier.height((WarpTheme.dimensions.space2)))
}

/**
 * Always shows the professional-seller label and the send-message row; the registration, phone and
 * address rows each appear only when their data is present.
 */
@Composable
fun ContactViews(model: RecommerceShopProfileViewModel) {
    WarpText(
        text = stringResource(id = R.string.shop_profile_professional_seller),
        style = WarpTextStyle.BodyStrong,
    )
    Spacer(modifier = Modifier.height((WarpTheme.dimensions.space1)))
    // Renders nothing, including its spacer, when the model has no businessVerificationModel.
    CompanyRegistrationNumberView(model)
    // isNullOrEmpty hides the phone row and its trailing spacer for both null and an empty string.
    if (!model.phoneNumber.isNullOrEmpty()) {
        ShopPhoneNumberView(phoneNumber = model.phoneNumber, clickPhoneNumber = model.clickPhoneNumber)
        Spacer(modifier = Modifier.height((WarpTheme.dimensions.space1)))
    }
    // This row is unconditional and always passes false to openSendMessage.
    ShopSendMessageView(
        sendMessage = {
            model.openSendMessage.invoke(false)
        },
    )
    if (!model.shopAddress.isNullOrEmpty()) {
        // The context is read here during composition, because a CompositionLocal can only be read
        // from composable code and not from inside the click lambda; the captured value is passed
        // to clickAddress when the row is tapped.
        val context = LocalContext.current
        Spacer(modifier = Modifier.height((WarpTheme.dimensions.space1)))
        ShopAddressView(shopAddress = model.shopAddress, clickAddress = { model.clickAddress(context) })
    }
    Spacer(modifier = Modifier.height((WarpTheme.dimensions.space3)))
}

@Composable
fun MainCtaButton(
    modifier: Modifier = Modifier,
    viewModel: RecommerceShopProfileViewModel,
    fromStickyCta: Boolean = false,
) {
    // The composition local is read during composition, and the positioning callback below writes
    // into the holder it returns.
    val isFullyScrolledOffScreen = LocalIsPrimaryShopCtaScrolledOffScreen.current
    WarpButton(
        text = stringResource(id = viewModel.primaryActionText),
        onClick = {
            viewModel.clickPrimaryAction(fromStickyCta)
        },
        modifier =
            modifier.thenIf(
                viewModel.useStickyCtaButtonExperiment,
            ) {
                // Attached only in the sticky experiment. After each layout the top edge is
                // checked against the window: y = -4f sets the value true, while y = 0f or 120f
                // sets it false. Because every pass overwrites the value, it returns to false once
                // the button scrolls back into view.
                Modifier.onGloballyPositioned { coordinates ->
                    val y = coordinates.positionInWindow().y
                    val isPrimaryCtaScrolledOffScreen = y < 0
                    isFullyScrolledOffScreen.value = isPrimaryCtaScrolledOffScreen
                }
            },
    )
}

@Composable
private fun CtaButtonsView(model: RecommerceShopProfileViewModel) {
    // With the experiment on, the card shows no primary button, and MainCtaButton renders it with
    // position tracking instead.
    if (!model.useStickyCtaButtonExperiment) {
        WarpButton(
            text = stringResource(id = model.primaryActionText),
            onClick = model::clickPrimaryAction,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height((WarpTheme.dimensions.space1)))
    }
    // Both secondary buttons have weight 1f, so they split the row width evenly. When
    // openShopProfilePage is null, the newest-ads button alone takes the full width.
    Row(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top,
    ) {
        model.openShopProfilePage?.let {
            WarpButton(
                text = stringResource(id = R.string.shop_profile_go_to_shop_profile),
                onClick = {
                    it.invoke(GoToShopProfilePageButtonPosition.BELOW_THE_FOLD)
                },
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                style = WarpButtonStyle.Secondary,
            )
        }
        WarpButton(
            text = stringResource(id = R.string.shop_profile_go_to_sellers_newest_ads),
            onClick = model.clickShowSellersItems,
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
    }
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
}

@Composable
private fun ShopNameView(model: RecommerceShopProfileViewModel) {
    // Like the logo, the name is tappable only when openShopProfilePage exists, and it reports the
    // BELOW_THE_FOLD position.
    WarpText(
        text = model.shopName,
        modifier =
            Modifier
                .fillMaxWidth()
                .thenIfNonNull(model.openShopProfilePage) {
                    Modifier.clickable {
                        it.invoke(GoToShopProfilePageButtonPosition.BELOW_THE_FOLD)
                    }
                },
        style = WarpTextStyle.Title3,
        textAlign = TextAlign.Start,
    )
    Spacer(modifier = Modifier.height((WarpTheme.dimensions.space2)))
}

@Composable
private fun CompanyRegistrationNumberView(model: RecommerceShopProfileViewModel) {
    // onClick stays null when there is no registration-number URL, so
    // ShopCompanyRegistrationNumberView gets no handler in that case.
    model.businessVerificationModel?.let { businessVerificationModel ->
        val onClick = businessVerificationModel.companyRegistrationNumberUrl?.let {
            { model.openCompanyRegistrationNumberUrl.invoke(it) }
        }
        ShopCompanyRegistrationNumberView(
            businessVerificationModel = businessVerificationModel,
            clickCompanyRegistrationNumber = onClick,
        )
        Spacer(modifier = Modifier.height((WarpTheme.dimensions.space1)))
    }
}

@Composable
fun SecondaryCtaButton(
    modifier: Modifier = Modifier,
    viewModel: RecommerceShopProfileViewModel,
) {
    // Renders nothing when openShopProfilePage is null. Unlike the in-card buttons, it reports the
    // PRIMARY position.
    viewModel.openShopProfilePage?.let {
        WarpButton(
            text = stringResource(id = R.string.shop_profile_go_to_shop_profile),
            onClick = {
                it.invoke(GoToShopProfilePageButtonPosition.PRIMARY)
            },
            modifier = modifier,
            style = WarpButtonStyle.Secondary,
        )
    }
}

@Composable
private fun DividerView(height: Dp = WarpTheme.dimensions.space3) {
    @Suppress("detekt.MagicNumber")
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    Spacer(modifier = Modifier.height(height))
}

/**
 * Both previews render the full card at a fixed 360 dp width, in day and night modes.
 */
@Preview(name = "Day", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun RecommerceShopProfileViewItemWebLinkPreview() {
    NMPTheme {
        Box(
            modifier =
                Modifier
                    .width(360.dp)
                    .background(WarpTheme.colors.background.default),
        ) {
            RecommerceShopProfileView(previewShopProfileViewModel())
        }
    }
}

@Preview(name = "Day", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun RecommerceShopProfileViewNoItemWebLinkPreview() {
    NMPTheme {
        Box(
            modifier =
                Modifier
                    .width(360.dp)
                    .background(WarpTheme.colors.background.default),
        ) {
            // Same card built with itemWebLink = null, to show the layout for that input.
            RecommerceShopProfileView(previewShopProfileViewModel(itemWebLink = null))
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
fun ContactViewsPreview() {
    NMPTheme {
        ContactViews(previewShopProfileViewModel())
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
fun ContactViewsLongAddressPreview() {
    NMPTheme {
        // Uses an address longer than the default so the preview shows how ShopAddressView handles
        // a long string.
        ContactViews(previewShopProfileViewModel(shopAddress = "Eksempelvej 42, 3. sal dør 2, 9999 Eksempelby"))
    }
}

/**
 * Builds the view model with positional arguments: empty strings, null and no-op lambdas fill
 * every slot except the named parameters. The business verification model always uses the fixed
 * number "12345678" and false, and only its URL varies.
 */
fun previewShopProfileViewModel(
    shopName: String = "Test Shop",
    phoneNumber: String = "22 33 44 55",
    shopAddress: String = "Testgade 1, 8000 Aarhus",
    itemWebLink: String? = "someUrl",
    companyRegistrationNumberUrl: String? = "someUrl",
) = RecommerceShopProfileViewModel(
    "",
    shopName,
    phoneNumber,
    shopAddress,
    null,
    {},
    itemWebLink,
    RecommerceShopProfileBusinessVerificationModel(
        "12345678",
        companyRegistrationNumberUrl,
        false,
    ),
    {},
    {},
    {},
    {},
    {},
    { _, _ -> },
)
