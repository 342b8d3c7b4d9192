/*
 * Builds the final summary step of the make-offer flow in Jetpack Compose, where the buyer reviews
 * the bid, fees, delivery, shipping and insurance choices and then picks a payment method.
 * SummaryViewContent is the stateful entry point: it reads state from MakeOfferScreenViewModel,
 * runs one-time setup, listens to the payment-initiation flow and chooses between an error layout
 * and SummaryViewSuccess. SummaryViewSuccess and the composables below it are stateless apart from
 * a focus requester and two remembered warning flags. They get page data and plain callbacks, and
 * every user action goes back up through those callbacks to the view model. Most sections appear
 * only when the matching server data is non-null.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.delay
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ui.canHandleSwishScheme
import no.fenrivex.androidutils.ui.canHandleVippsScheme
import no.ralrizo.search.commons.SearchKey
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.compose.states.BuyerDetailsPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.Fees
import no.fenrivex.transactiontorget.makeoffer.api.Payment
import no.fenrivex.transactiontorget.makeoffer.api.PaymentAction
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState
import no.fenrivex.transactiontorget.makeoffer.bottomsheet.SafePaymentInfoBottomSheetDialogFragment
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.fenrivex.transactiontorget.makeoffer.data.ShippingAddress
import no.fenrivex.transactiontorget.makeoffer.data.TextData

@Composable
fun SummaryViewContent(
    modifier: Modifier = Modifier,
    viewModel: MakeOfferScreenViewModel,
    openExternalLink: (String) -> Unit,
    onClosePressed: () -> Unit,
) {
    // Both page states are read from the view model on each recomposition, so edits made on
    // earlier steps show up here without being copied.
    val bidPageState = viewModel.bidPageState
    val buyerDetailsState = viewModel.buyerDetailsState
    val context = LocalContext.current
    // collectAsState with no initial value means initPaymentTransaction is a StateFlow. This State
    // drives only the loading overlay; side effects from the same flow are handled by the
    // collector started in the LaunchedEffect below.
    val initPaymentTransactionState = viewModel.initPaymentTransaction.collectAsState()

    // Keyed on the view model, so this block runs once per view model instance and is not
    // restarted by recomposition. The steps run in order: tracking first, then leaving edit mode,
    // then restoring backed-up data, and last the collect call, which suspends until the effect is
    // cancelled. Any step placed after collect would never run.
    LaunchedEffect(viewModel) {
        // If any part of the apiContext chain is null, Kotlin's nullable toString gives the
        // literal text "null", so the tracking event still fires with that id.
        viewModel.trackPulseEvent(
            TransactionJourneyTorgetTracking.trackViewStepSix(viewModel.makeOfferPageData?.apiContext?.adID.toString())
        )
        viewModel.resetEditMode()
        viewModel.restoreDataFromBackup()
        viewModel.initPaymentTransaction.collect(
            collector = PaymentStateCollector(openExternalLink, viewModel)
        )
    }

    // The loading layout is emitted in addition to, not in place of, the error or summary content
    // below, which still composes in the same pass.
    if (initPaymentTransactionState.value == PaymentState.Loading) {
        LoadingLayout(modifier)
    }

    // isError is read during composition, so the screen switches to the error layout as soon as
    // the view model sets it.
    if (viewModel.isError) {
        // This runs during composition, so it is called again each time this branch recomposes
        // while the error is showing.
        viewModel.hideNextButtonAndProgressBar()
        // The error layout's content is derived from the view model's current error code.
        val errorData = getErrorData(errorCode = viewModel.errorCode)
        ErrorLayout(modifier, errorData) {
            // A sold ad has no offer left to return to, so the buyer is sent to a search list with
            // no filters. Any other error code simply closes the flow.
            if (viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                getNavigator(context).set(
                    context, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_BAP_COMMON)
                )
            } else {
                onClosePressed()
            }
        }
    } else {
        // makeOfferPageData may be null here; every section below null-checks its own path into
        // it.
        val makeOfferPageData = viewModel.makeOfferPageData
        val shippingAddress = viewModel.shippingAddress
        // fees is pulled out once and passed to the price box, which shows nothing in its fee rows
        // when it is null.
        val fees = makeOfferPageData?.summary?.sections?.fees

        SummaryViewSuccess(
            bidPageState = bidPageState,
            makeOfferPageData = makeOfferPageData,
            buyerDetailsState = buyerDetailsState,
            shippingAddress = shippingAddress,
            updatePriceClicked = viewModel::updatePriceClicked,
            updateNameAndAddressClicked = viewModel::updateNameAndAddressClicked,
            updateShippingProviderClicked = viewModel::updateShippingProviderClicked,
            updateInsuranceClicked = viewModel::updateInsuranceClicked,
            fees = fees,
            makePayment = { selectedPaymentOption, isVipps ->
                viewModel.initPaymentTransaction(selectedPaymentOption, isVipps)
            },
            onRewardSelected = viewModel::onRewardsSelected,
            onInfoClicked = {
                viewModel.makeOfferPageData?.summary?.sections?.fees?.safePayment?.description?.let { description ->
                    val fragmentManager = context.getFragmentManager()
                    // Reached only when the whole path down to the safe-payment description is
                    // non-null; otherwise tapping the info icon does nothing.
                    val dialogFragment = SafePaymentInfoBottomSheetDialogFragment.newInstance(description)
                    dialogFragment.show(fragmentManager, "")
                }
            })
    }
}

@Composable
fun SummaryViewSuccess(
    modifier: Modifier = Modifier,
    bidPageState: BidPageState,
    makeOfferPageData: MakeOfferPageData?,
    buyerDetailsState: BuyerDetailsPageState,
    shippingAddress: String,
    fees: Fees?,
    updatePriceClicked: () -> Unit,
    updateNameAndAddressClicked: () -> Unit,
    updateShippingProviderClicked: () -> Unit,
    updateInsuranceClicked: () -> Unit,
    makePayment: (paymentMethod: String, isVipps: Boolean) -> Unit,
    onInfoClicked: () -> Unit,
    onRewardSelected: (String) -> Unit,
) {
    // remember keeps one FocusRequester across recompositions so the title and the effect below
    // refer to the same instance.
    val requester = remember { FocusRequester() }
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // Keyed on Unit, so it runs once each time this composable enters composition. Focus moves to
    // the title 300 ms later, and the title must carry this requester through its focusRequester
    // modifier by then for requestFocus to land.
    LaunchedEffect(Unit) {
        delay(300)
        requester.requestFocus()
    }
    // The whole summary sits in one vertically scrolling column, so all sections scroll together.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space6))
        // The title is made focusable and marked as a heading so that the delayed focus request
        // above lands on it and accessibility services announce it as a heading. A null title
        // renders as empty text.
        WarpText(
            text = makeOfferPageData?.summary?.sections?.head?.title.orEmpty(),
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space15)
                .focusRequester(requester)
                .focusable()
                .semantics { heading() },
            style = WarpTextStyle.Title2,
        )

        // Sections from here on are emitted in a fixed top-to-bottom order: ad info, price box,
        // optional express checkout, optional rewards, delivery details and payment.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space25))
        BidInfo(makeOfferPageData?.summary?.sections?.ad)

        // The price box is always shown; its contents depend on which fee entries are present.
        PriceInfoBox(updatePriceClicked, bidPageState, fees, onInfoClicked)
        // Express-checkout text appears only when the server sends that section.
        makeOfferPageData?.summary?.sections?.expressCheckout?.let {
            ExpressCheckout(it.text)
        }
        // The banner needs both rewards and rewardCenter; if either is null nothing is drawn. The
        // null check smart-casts both, so they can be passed as non-null. This block is reached
        // only when makeOfferPageData is non-null, which lets apiContext be read without a safe
        // call.
        makeOfferPageData?.summary?.sections?.let { sectionsData ->
            if (sectionsData.rewards != null && sectionsData.rewardCenter != null) {
                RewardBannerView(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    rewards = sectionsData.rewards,
                    rewardCenter = sectionsData.rewardCenter,
                    context = context,
                    onRewardSelected = onRewardSelected,
                    emphasizeTitle = sectionsData.rewards.hasApplicableRewards,
                    selectedReward = makeOfferPageData.apiContext.rewardId,
                )
            }
        }
        // Delivery, shipping and insurance rows; each row decides on its own whether it is shown.
        ShippingAndInsuranceDetails(
            updateNameAndAddressClicked,
            updateShippingProviderClicked,
            updateInsuranceClicked,
            buyerDetailsState,
            shippingAddress,
            makeOfferPageData
        )
        // The payment section gets makePayment unchanged, so the payment buttons call straight
        // back into the view model.
        Payment(makePayment, makeOfferPageData?.summary?.sections?.payment)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
    }
}

/**
 * Warning box shown above a payment button when the matching payment app cannot handle its URL
 * scheme. Both texts come from string resources, and the title is marked as a heading.
 */
@Composable
fun NoAppInstalledInfo(@StringRes titleRes: Int, @StringRes descriptionRes: Int) {
    // Clip comes before background so the warning color follows the rounded corners; padding comes
    // last so it insets the text inside the colored area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
            .background(WarpTheme.colors.background.warningSubtle)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(titleRes),
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier.semantics { heading() },
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
        WarpText(
            text = stringResource(descriptionRes),
            style = WarpTextStyle.Body,
        )
    }
}

/**
 * One fee line: the label sits at the start and the value is pushed to the end by a weighted
 * spacer. The value may contain HTML tags and uses altText as its spoken description.
 */
@Composable
fun PaymentItem(title: String, value: TextData) {
    Row(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space3, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.Body,
        )
        // The weighted spacer takes all leftover width in the row, which right-aligns the value in
        // left-to-right layouts.
        Spacer(Modifier.weight(1f))

        TextWithHtmlTags(value.text, contentDescription = value.altText)
    }
}

/**
 * Same layout as PaymentItem plus a tappable info icon after the label. Rows are centered
 * vertically here (PaymentItem aligns to the top) so the icon lines up with the text.
 */
@Composable
fun SafePaymentItem(title: String, value: TextData, onInfoClicked: () -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space3, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.Body,
        )
        // Only the icon is clickable, so the tap target is the icon and not the whole row.
        WarpIcon(
            icon = WarpIconResources.info,
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space1)
                .clickable(onClick = onInfoClicked),
            tint = WarpTheme.colors.icon.subtle,
        )
        Spacer(Modifier.weight(1f))

        TextWithHtmlTags(value.text, contentDescription = value.altText)
    }
}

/**
 * Summary row with an icon, a text block and an optional action button, followed by a divider. A
 * null buttonText hides the button. A null style falls back to Quiet. function is passed as the
 * button's leading icon.
 */
@Composable
fun SummaryItem(
    title: String,
    subTitle: String,
    additionalText: String? = null,
    iconResource: WarpIconResource,
    buttonText: String?,
    selectedServicePointName: String? = null,
    style: WarpButtonStyle? = WarpButtonStyle.Quiet,
    function: (@Composable () -> Unit)? = null,
    onButtonClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 2.5 with fill = false lets the icon and text block shrink to make room for
        // the button, but it does not force the block to take up its whole share of the width.
        Row(
            modifier = Modifier.weight(2.5F, fill = false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpIcon(icon = iconResource, tint = WarpTheme.colors.icon.subtle)
            // mergeDescendants makes screen readers read the title, subtitle and any extra lines
            // as one item.
            Column(
                modifier = Modifier
                    .padding(start = WarpTheme.dimensions.space2)
                    .semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                WarpText(
                    text = title,
                    style = WarpTextStyle.BodyStrong
                )
                // The subtitle goes through the HTML-aware text composable, so callers may pass
                // tagged text; the delivery row also puts a newline into it.
                TextWithHtmlTags(subTitle)
                // The optional lines are added only when given, in a fixed order: additional text,
                // then the service point name.
                if (additionalText != null) {
                    WarpText(
                        text = additionalText,
                        style = WarpTextStyle.Body
                    )
                }
                if (selectedServicePointName != null) {
                    WarpText(
                        text = selectedServicePointName,
                        style = WarpTextStyle.Body
                    )
                }
            }
        }
        // The button is emitted only when buttonText is non-null, so rows without an action show
        // text only.
        buttonText?.let {
            WarpButton(
                onClick = onButtonClicked,
                style = style ?: WarpButtonStyle.Quiet,
                text = buttonText,
                maxLines = 1,
                leadingIcon = function
            )
        }
    }
    // The divider sits outside the Row, so it spans the full width below each item, even when
    // there is no button.
    HorizontalDivider(
        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
}

/**
 * Small detail-style note shown under the price box when express checkout data is present.
 */
@Composable
fun ExpressCheckout(text: String) {
    WarpText(
        text = text,
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space2),
        style = WarpTextStyle.Detail,
    )
}

/**
 * Card with the bid amount, the buyer's message and an optional edit button at the top, then a
 * divider, then fee lines. Each fee line appears only when its entry in fees is non-null. All
 * lines are empty or missing when fees is null.
 */
@Composable
fun PriceInfoBox(updatePriceClicked: () -> Unit, bidPageState: BidPageState, fees: Fees?, onInfoClicked: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = WarpTheme.dimensions.space3),
        shape = WarpTheme.shapes.roundedMedium,
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.default
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = WarpTheme.dimensions.shadowSmall),
        border = BorderStroke(
            width = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default
        )
    ) {
        Column(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space15),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = WarpTheme.dimensions.space3,
                        vertical = WarpTheme.dimensions.space4,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This column has weight 3 with fill = false, and the spacer after it has weight
                // 1. After the edit button is measured, the text column gets at most three
                // quarters of the width left over. For example, with 400 px left over it is capped
                // at 300 px.
                Column(
                    modifier = Modifier
                        .weight(3.0F, fill = false)
                        .semantics(mergeDescendants = true) {},
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A missing bid amount shows as empty text rather than hiding the line.
                    WarpText(
                        text = fees?.bid?.amountString.orEmpty(),
                        style = WarpTextStyle.Title2,
                    )
                    // This line exists only when the server sends a bid text. The buyer's own
                    // message replaces it unless the message is empty. For example, message ""
                    // shows the server text, and message "Hi" shows "Hi".
                    fees?.bid?.text?.let {
                        WarpText(
                            text = bidPageState.messageState.text.ifEmpty { it },
                            style = WarpTextStyle.Body,
                            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Spacer(Modifier.weight(1f))

                // The edit button appears only when the server sends an editBid action; it calls
                // updatePriceClicked.
                fees?.bid?.actions?.editBid?.let { editButton ->
                    WarpButton(
                        onClick = updatePriceClicked,
                        style = WarpButtonStyle.Quiet,
                        modifier = Modifier.layout { measurable, constraints ->
                            val placeable = measurable.measure(
                                constraints.copy(maxWidth = constraints.maxWidth)
                            )
                            // Shift the edit button 16dp towards the end
                            layout(placeable.width, placeable.height) {
                                // The button keeps its measured size, but its content is drawn 16
                                // dp from its layout origin, so the parent row reserves no space
                                // for the offset. place, unlike placeRelative, does not mirror in
                                // right-to-left layouts, so this offset always moves to the right.
                                placeable.place(16.dp.roundToPx(), 0)
                            }
                        },
                    ) {
                        // Unspecified tint keeps the drawable's own colors; the spoken description
                        // comes from the editBid altText.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_new_edit),
                            contentDescription = editButton.altText,
                            tint = Color.Unspecified,
                        )
                    }
                }
            }
            // Separates the bid header from the list of fee lines.
            HorizontalDivider(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space4),
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )

            //Safe payment
            fees?.safePayment?.let { safePayment ->
                SafePaymentItem(
                    title = safePayment.text.orEmpty(),
                    value = safePayment.amountTextData,
                    onInfoClicked = onInfoClicked,
                )
            }

            //Shipping
            fees?.shipping?.let { shipping ->
                PaymentItem(shipping.text.orEmpty(), value = shipping.amountTextData)
            }
            // Goods insurance
            fees?.insuranceShipping?.let { shipping ->
                PaymentItem(shipping.text.orEmpty(), value = shipping.amountTextData)
            }

            // extended warranty insurance
            fees?.insuranceWarranty?.let { warranty ->
                PaymentItem(warranty.text.orEmpty(), value = warranty.amountTextData)
            }

            // accident insurance
            fees?.insuranceAccident?.let { accident ->
                PaymentItem(accident.text.orEmpty(), value = accident.amountTextData)
            }

            // Total
            fees?.total?.let {
                // The total row is merged for accessibility so the label and amount are read
                // together.
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = WarpTheme.dimensions.space3,
                            vertical = WarpTheme.dimensions.space15
                        )
                        .semantics(mergeDescendants = true) {},
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = it.text.orEmpty(),
                        style = WarpTextStyle.BodyStrong,
                    )
                    Spacer(Modifier.weight(1f))
                    WarpText(
                        text = it.amountString,
                        style = WarpTextStyle.BodyStrong,
                        modifier = Modifier.semantics {
                            // The visible amount is replaced for accessibility services only when
                            // altText is given; otherwise the amount text itself is read.
                            it.altText?.let { altText ->
                                this.contentDescription = altText
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Payment terms followed by up to four payment buttons in fixed order: Vipps, MobilePay, Swish,
 * card. Each one is drawn only when its action is present in the payment data, and the whole
 * section is empty when payment is null.
 */
@Composable
fun Payment(makePayment: (paymentMethod: String, isVipps: Boolean) -> Unit, payment: Payment?) {
    //Payment terms link
    payment?.terms?.textWithLinks?.let {
        // Terms text with inline links; the links are converted to a persistent list before being
        // passed in.
        TextViewWithLink(
            text = it.text,
            links = it.links.toPersistentList(),
            textStyle = WarpTextStyle.Detail,
            modifier = Modifier.padding(vertical = WarpDimensions.space2),
        )
    }

    // Vipps
    payment?.actions?.vipps?.let {
        // Vipps is the only path that calls makePayment with isVipps set to true.
        HandleVippsPaymentAction(makePayment, it)
    }

    // MobilePay
    payment?.actions?.mobilePay?.let {
        HandleMobilePayPaymentAction(makePayment, it)
    }

    // Swish
    payment?.actions?.swish?.let {
        HandleSwishPaymentAction(makePayment, it)
    }

    // Credit card
    payment?.actions?.card?.let {
        // Card payment needs no app check and always reports isVipps as false.
        WarpButton(
            onClick = { makePayment(it.paymentMethod, false) },
            text = it.text,
            style = WarpButtonStyle.Secondary,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Vipps button that checks at tap time whether any app can handle the Vipps URL scheme before
 * paying. If none can, it shows a warning above the button and does not call makePayment.
 */
@Composable
private fun HandleVippsPaymentAction(
    makePayment: (paymentMethod: String, isVipps: Boolean) -> Unit,
    action: PaymentAction,
) {
    // Held with remember only, so the warning resets to hidden whenever this composable leaves
    // composition.
    val showNoVipAppWarning = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The warning is placed above the button, so showing it pushes the button down.
    if (showNoVipAppWarning.value) {
        NoAppInstalledInfo(
            titleRes = R.string.no_vipps_app_status_title,
            descriptionRes = R.string.no_vipps_app_status_description
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space15))
    }
    // The install check runs on each tap, not once, so installing the app and tapping again works
    // without leaving the screen. A successful check also hides any earlier warning.
    WarpButton(
        style = WarpButtonStyle.UtilityQuiet,
        onClick = {
            val packageManager = context.packageManager
            val vippsAppIsInstalled = packageManager.canHandleVippsScheme()
            if (vippsAppIsInstalled) {
                showNoVipAppWarning.value = false
                makePayment(action.paymentMethod, true)
            } else {
                showNoVipAppWarning.value = true
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .layout { measurable, constraints ->
                // Increase width by 32dp
                val placeable = measurable.measure(
                    constraints.copy(
                        maxWidth = constraints.maxWidth + 32.dp.roundToPx()
                    )
                )
                // The button is measured against a maximum 32 dp above the incoming one and placed
                // at this layout's origin. minWidth is unchanged, so under fillMaxWidth the button
                // is still at least the full parent width.
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            },
    ) {
        // The same shape is used for clip and border so the brand background and outline follow
        // the same corners.
        val vippsButtonShape = WarpTheme.shapes.roundedMedium
        // The brand-colored row is the button's content, with the action text first and the Vipps
        // logo after it, centered together.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(vippsButtonShape)
                .border(width = 0.dp, color = Color.Unspecified, shape = vippsButtonShape)
                .background(colorResource(R.color.partner_brand_color_vipps))
                .padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpText(
                text = action.text,
                style = WarpTextStyle.Title4,
                color = WarpTheme.colors.text.inverted,
                overflow = TextOverflow.Ellipsis,
            )
            // The logo carries the action's altText as its spoken description and is tinted with
            // the inverted icon color.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_vipps_logo),
                contentDescription = action.altText,
                tint = WarpTheme.colors.icon.inverted,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            )
        }
    }
}

/**
 * MobilePay button that pays right away with no app check. It has an empty text, so only the
 * leading logo shows, and isVipps is always false.
 */
@Composable
private fun HandleMobilePayPaymentAction(
    makePayment: (paymentMethod: String, isVipps: Boolean) -> Unit,
    action: PaymentAction,
) {
    // In the modifier chain, clip comes before background so the brand color follows the rounded
    // corners; the border is added last with zero width.
    WarpButton(
        style = WarpButtonStyle.UtilityQuiet,
        onClick = {
            makePayment(action.paymentMethod, false)
        },
        modifier = Modifier
            .fillMaxWidth()
            .clip(WarpTheme.shapes.roundedMedium)
            .background(colorResource(R.color.partner_brand_color_mobile_pay))
            .border(
                0.dp,
                Color.Unspecified,
                WarpTheme.shapes.roundedMedium
            ),
        leadingIcon = {
            Icon(
                painter = painterResource(R.drawable.ic_mobile_pay_logo),
                contentDescription = action.altText,
                tint = Color.Unspecified,
            )
        },
        text = ""
    )
    // The spacer after the button separates it from the next payment option.
    Spacer(Modifier.height(WarpTheme.dimensions.space15))
}

/**
 * Swish button with the same flow as Vipps: it checks the Swish URL scheme on each tap and either
 * pays or shows the warning. It reports isVipps as false.
 */
@Composable
private fun HandleSwishPaymentAction(
    makePayment: (paymentMethod: String, isVipps: Boolean) -> Unit,
    action: PaymentAction,
) {
    // Held with remember only, so the warning resets when this composable leaves composition.
    val showNoSwishAppWarning = remember { mutableStateOf(false) }
    val context = LocalContext.current
    if (showNoSwishAppWarning.value) {
        NoAppInstalledInfo(
            titleRes = R.string.no_swish_app_status_title,
            descriptionRes = R.string.no_swish_app_status_description
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space15))
    }

    // Unlike the Vipps and MobilePay buttons, this one has no brand background, only a 2-width
    // outline in the default border color.
    WarpButton(
        style = WarpButtonStyle.UtilityQuiet,
        onClick = {
            val packageManager = context.packageManager
            val swishAppIsInstalled = packageManager.canHandleSwishScheme()
            if (swishAppIsInstalled) {
                showNoSwishAppWarning.value = false
                makePayment(action.paymentMethod, false)
            } else {
                showNoSwishAppWarning.value = true
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .clip(WarpTheme.shapes.roundedMedium)
            .border(
                BorderStroke(
                    width = WarpDimensions.borderWidth2,
                    color = WarpTheme.colors.border.default
                ),
                shape = WarpTheme.shapes.roundedMedium
            ),
    ) {
        // Unspecified tint keeps the logo's own colors; the action's altText is its spoken
        // description.
        Icon(
            painter = painterResource(R.drawable.ic_swish_logo),
            contentDescription = action.altText,
            tint = Color.Unspecified,
        )
    }
    Spacer(Modifier.height(WarpTheme.dimensions.space15))
}

/**
 * Delivery, shipping and insurance rows of the summary, each shown only when its section is
 * present. Every row's button goes to the matching update callback.
 */
@Composable
fun ShippingAndInsuranceDetails(
    updateNameAndAddressClicked: () -> Unit,
    updateShippingProviderClicked: () -> Unit,
    updateInsuranceClicked: () -> Unit,
    buyerDetailsState: BuyerDetailsPageState,
    shippingAddress: String,
    makeOfferPageData: MakeOfferPageData?
) {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    //buyer's details
    makeOfferPageData?.summary?.sections?.delivery?.let {
        // The subtitle is the buyer details, built with the mobile number prefix string, then a
        // newline, then the shipping address. With no change action the row has no button.
        SummaryItem(
            title = it.title,
            subTitle = "${buyerDetailsState.getBuyerDetails(stringResource(R.string.mobile_number_prefix))}\n$shippingAddress",
            iconResource = WarpIconResources.productNaBolagsProfil,
            buttonText = it.actions.change?.text,
            onButtonClicked = updateNameAndAddressClicked
        )
    }

    //Shipping method
    makeOfferPageData?.summary?.sections?.shipping?.let {
        // The shipping row uses all optional lines of SummaryItem: the subtitle as additional text
        // and the chosen service point name.
        SummaryItem(
            title = it.title,
            subTitle = it.text,
            additionalText = it.subTitle,
            iconResource = WarpIconResources.shipping,
            buttonText = it.actions?.change?.text,
            selectedServicePointName = it.selectedServicePointName,
            onButtonClicked = updateShippingProviderClicked
        )
    }

    //Insurance
    makeOfferPageData?.summary?.sections?.insurance?.let {
        // An add action takes precedence: the row then gets a Secondary button with a plus icon.
        // Otherwise the change action's text is used with the default Quiet style. If neither
        // action exists, no button is shown. Both cases call updateInsuranceClicked.
        if (it.actions?.add != null) {
            SummaryItem(
                title = it.title,
                subTitle = it.text,
                iconResource = (WarpIconResources.lockShield),
                buttonText = it.actions.add.text,
                style = (WarpButtonStyle.Secondary),
                function = { WarpIcon(icon = WarpIconResources.plus) },
                onButtonClicked = updateInsuranceClicked,
            )
        } else {
            SummaryItem(
                title = it.title,
                subTitle = it.text,
                iconResource = (WarpIconResources.lockShield),
                buttonText = it.actions?.change?.text,
                onButtonClicked = updateInsuranceClicked
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFF)
@Composable
fun SummaryViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData
) {
    // The preview wraps the summary in the full screen scaffold at step 6 with no-op callbacks,
    // fed by sample page data.
    MakeOfferScreen(
        onClosePressed = {},
        onBackPressed = {},
        onNextPressed = {},
        totalPriceClicked = {},
        currentStep = 6,
        resetProgress = false,
        nextButtonTitle = pageData.getSummaryViewNextButtonTitle(false),
        hideBackButton = false,
    ) {
        // Preview states are built straight from the sample data, and missing values fall back to
        // empty strings.
        val bidPageState = BidPageState(messageState = MessageState(pageData.bidPage?.sections?.message?.text ?: ""))
        val buyerDetailsState = BuyerDetailsPageState(
            fullNameState = FullNameState(pageData.summary?.sections?.delivery?.name ?: ""),
            mobileNumberState = MobileNumberState(pageData.summary?.sections?.delivery?.phoneNumber ?: "")
        )
        // The address string comes from ShippingAddress.toString(), so the preview shows whatever
        // format that class produces.
        val shippingAddress = ShippingAddress(
            streetName = pageData.deliveryPage?.sections?.address?.details?.streetName ?: "",
            streetNumber = pageData.deliveryPage?.sections?.address?.details?.streetNo ?: "",
            postalCode = pageData.deliveryPage?.sections?.address?.details?.postalCode ?: "",
            city = pageData.deliveryPage?.sections?.address?.details?.city ?: ""
        ).toString()
        // All callbacks are no-ops, so taps in the preview do nothing.
        SummaryViewSuccess(
            bidPageState = bidPageState,
            makeOfferPageData = pageData,
            buyerDetailsState = buyerDetailsState,
            shippingAddress = shippingAddress,
            updatePriceClicked = { },
            updateNameAndAddressClicked = { },
            updateShippingProviderClicked = { },
            updateInsuranceClicked = { },
            fees = pageData.summary?.sections?.fees,
            makePayment = { _, _ -> },
            onInfoClicked = {},
            onRewardSelected = {})
    }
}
