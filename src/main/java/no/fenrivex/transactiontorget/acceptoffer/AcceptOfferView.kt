/*
 * Builds the screen where an offer is accepted: a header, optional KYC step indicators, one
 * shipping form per provider and an error state. A presenter obtained through lazyMagic handles
 * the work, and each shipping form sends its submit request back to the presenter's
 * acceptTransaction along with the ad id from the response. The Posten form is kept in a field so
 * that updateShippingWithPostenView can later switch it between pickup and drop-off. Loading,
 * result and error states all go through the single FinnResultLayout, and setStateError maps a
 * failure to one of its modes or to a configured empty state.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.transactiontorget.ErrorResponse.ErrorCode
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.getErrorResponse
import no.fenrivex.transactiontorget.acceptoffer.posten.ShippingWithPosten
import no.fenrivex.ui.components.avatar.AvatarView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import retrofit2.HttpException
import theme.TypographyDimens

/**
 * A LinearLayout that also takes ViewLifecycle callbacks; its child views are looked up by id from
 * the inflated layout rather than built in code.
 */
class AcceptOfferView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Looked up lazily by id, so it must not be read before the layout holding this id has been
     * inflated into the view.
     */
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.accept_offer_result_layout)
    private val container: LinearLayout by ViewUtil.find(this, R.id.shipping_container)

    private val presenter: AcceptOfferPresenter by lazyMagic()
    /**
     * Set only by populateShippingWithPosten, so updateShippingWithPostenView throws an
     * UninitializedPropertyAccessException if it is called before that.
     */
    private lateinit var shippingWithPostenView: ShippingWithPosten

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Fills the header from the Header model and adds the KYC step row when the presenter's state
     * marks a KYC flow; the view lookups must succeed here, except broadcast_view, which is
     * skipped by the safe call when it is absent.
     */
    fun populateHeader(header: Header) {
        findViewById<ComposeView>(R.id.broadcast_view)
            ?.setContent {
                ComposableSingletonsAcceptOfferView.themedBroadcastContent()
            }

        // The avatar gets the legacy default background colour before its image loads, so it shows
        // behind a transparent or missing picture.
        findViewById<AvatarView>(R.id.buyer_image).apply {
            setBackgroundColor(ViewUtil.getColorCompat(this, no.fenrivex.dna.R.color.legacy_support_warp_background_default))
        }.load(header.buyerImage)

        findViewById<FinnImageView>(R.id.ad_image).apply {
            loadAdImageWithPlaceholder(header.image)
            // The description follows whether an image string is present: a null or empty
            // header.image selects the no-picture accessibility text.
            contentDescription = resources.getString(if (header.image.isNotNullOrEmpty()) {
                no.fenrivex.dna.R.string.accessibility_ad_picture
            } else {
                no.fenrivex.dna.R.string.accessibility_ad_no_picture
            })
        }

        findViewById<TextView>(R.id.header_title).text = header.title
        findViewById<TextView>(R.id.header_text).text = header.text
        findViewById<TextView>(R.id.bid_info_text).text = header.bidString

        if (presenter.state.isKYCFlow) {
            showKycSteps()
        }
    }

    /**
     * Draws one KycSteps cell per entry in kyc_step_indicator_titles inside a centred row,
     * labelling each cell with index + 1.
     */
    private fun showKycSteps() {
        findViewById<SingleItemRecyclerComposeView>(R.id.kyc_steps).setContent {
            NMPTheme {
                Row(
                    modifier = Modifier
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            top = 0.dp,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space4
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // For each title, isFirstStep is true only at index 1, and that flag decides
                    // the highlight colours and circle placement in KycSteps; the title text is
                    // subtle at index 0 and default otherwise.
                    resources.getStringArray(R.array.kyc_step_indicator_titles).toList().forEachIndexed { index, title ->
                        KycSteps(
                            isFirstStep = index == 1,
                            stepNumber = "${index + 1}"
                        ) { modifier ->
                            WarpText(
                                text = title,
                                modifier = modifier.semantics {
                                    // The spoken label puts the step position, formatted with
                                    // index + 1 and a fixed total of 2, in front of the title, so
                                    // the second entry reads as its position out of 2 followed by
                                    // its title.
                                    val currentStepContentDescription = context.resources.getString(
                                        R.string.step_indicator_current_step,
                                        index + 1,
                                        2
                                    )
                                    contentDescription = "$currentStepContentDescription $title"
                                },
                                color = if (index == 0) {
                                    WarpTheme.colors.text.subtle
                                } else {
                                    WarpTheme.colors.text.default
                                },
                                style = WarpTextStyle.DetailStrong
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a step marker (a connector line, a ringed circle and the step number) behind a column
     * that holds the caller's content; the caller gets a Modifier with top and end padding to
     * place its label under the marker.
     */
    @Composable
    fun KycSteps(
        isFirstStep: Boolean,
        stepNumber: String,
        content: @Composable ColumnScope.(modifier: Modifier) -> Unit,
    ) {
        // The number's colour and the ring colour follow isFirstStep: link text with the primary
        // border when true, subtle text with the default border otherwise.
        val secondaryTextColor = if (isFirstStep) {
            WarpTheme.colors.text.link
        } else {
            WarpTheme.colors.text.subtle
        }

        val lineColor = WarpTheme.colors.border.default
        val activeBorderColor = WarpTheme.colors.border.primary
        val stroke = WarpTheme.dimensions.borderWidth1
        val textMeasurer = rememberTextMeasurer()
        val typography = TextStyle(
            color = secondaryTextColor,
            fontSize = TypographyDimens.TEXT_SIZE_DETAIL_XSAIIZE,
            fontFamily = FontFamily(Font(no.fenrivex.dna.R.font.font_medium))
        )
        // The text is measured once per stepNumber, and that size is used below to centre the
        // number on the circle.
        val result = remember(stepNumber) {
            textMeasurer.measure(
                text = stepNumber,
                style = typography,
            )
        }
        // Acts as both the y of the connector line and the circle's centre, and sets the ring
        // radius to 10dp less half the ring stroke.
        val rowYPosition = 10.dp

        Column(
            modifier = Modifier
                .wrapContentSize()
                .drawBehind(
                    remember(isFirstStep, lineColor, stroke, activeBorderColor, result, textMeasurer, stepNumber, typography) {
                        {
                            val yPos = rowYPosition.toPx()
                            // The flag decides the connector's side. With a width of 200px at
                            // density 1, a true flag draws from x 0 to 80, and a false flag draws
                            // from 100 to 200.
                            if (isFirstStep) {
                                drawLine(
                                    color = lineColor,
                                    start = Offset(0.dp.toPx(), yPos),
                                    end = Offset(this.size.width / 2 - 20.dp.toPx(), yPos),
                                    strokeWidth = stroke.toPx()
                                )
                            } else {
                                drawLine(
                                    color = lineColor,
                                    start = Offset(this.size.width / 2, yPos),
                                    end = Offset(this.size.width, yPos),
                                    strokeWidth = stroke.toPx()
                                )
                            }
                            val circleBorderColor = if (isFirstStep) {
                                activeBorderColor
                            } else {
                                lineColor
                            }
                            val circleBorderStrokeWidth = 1.5.dp.toPx()
                            // The radius is 10dp minus 0.75dp, so the 1.5dp ring sits inside the
                            // 20dp band at the top. With the 200px example the centre is x 100
                            // when the flag is true and x 80 when it is false.
                            drawCircle(
                                color = circleBorderColor,
                                radius = yPos - circleBorderStrokeWidth / 2,
                                center = Offset(if (isFirstStep) {
                                    this.size.width / 2
                                } else {
                                    this.size.width / 2 - 20.dp.toPx()
                                }, yPos),
                                style = Stroke(width = 1.5.dp.toPx())
                            )

                            // This value is the horizontal offset of the number despite its name.
                            // When true, the number is centred on width/2 using the measured
                            // width. When false, it is placed at width/2 − 22.5dp, which is 77.5
                            // in the 200px example and close to the circle centre at 80.
                            val textYPosition = if (!isFirstStep) {
                                this.size.width / 2 - 22.5f.dp.toPx()
                            } else {
                                this.size.width / 2 - result.size.width / 2
                            }
                            // The vertical offset takes away half the measured text height, so the
                            // number is centred on the line's y.
                            drawText(textMeasurer = textMeasurer, text = stepNumber, style = typography, topLeft = Offset(textYPosition, yPos - (result.size.height / 2).toFloat()))
                        }
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val paddingTop = WarpTheme.dimensions.space3
            // The end padding is zero for the flagged step and space5 otherwise, which pulls the
            // label left toward the circle that was moved left by 20dp.
            val paddingEnd = if (isFirstStep) {
                0.dp
            } else {
                WarpTheme.dimensions.space5
            }
            content(Modifier.padding(top = paddingTop, end = paddingEnd))
        }
    }

    /**
     * Each call makes a new form and appends it to the container, so calling it again adds a
     * second form instead of replacing the first.
     */
    fun populateShippingWithHelthjem(acceptOfferResponse: AcceptOfferResponse) {
        ShippingWithHelthjem(context).apply {
            setData(
                acceptOfferResponse = acceptOfferResponse,
                onSubmitClicked = { request -> presenter.acceptTransaction(request, acceptOfferResponse.context.adId) },
                onAcceptOffer = { presenter.trackAcceptOfferClick() }
            )
        }.let {
            container.addView(it)
        }
    }

    /**
     * Works like the Helthjem variant but with the Postnord form, and it also appends on every
     * call.
     */
    fun populateShipping(acceptOfferResponse: AcceptOfferResponse) {
        ShippingWithPostnord(context).apply {
            setData(
                acceptOfferResponse = acceptOfferResponse,
                onSubmitClicked = { request -> presenter.acceptTransaction(request, acceptOfferResponse.context.adId) },
                onAcceptOffer = { presenter.trackAcceptOfferClick() }
            )
        }.let {
            container.addView(it)
        }
    }

    fun populateShippingWithPosten(acceptOfferResponse: AcceptOfferResponse) {
        // The form is kept in the field before it is added, so later selections can change the
        // same instance.
        shippingWithPostenView = ShippingWithPosten(context).apply {
            setData(
                acceptOfferResponse = acceptOfferResponse,
                presenter = presenter,
                onSelected = { productId, isDropOff -> presenter.onPostenShippingMethodSelected(productId, isDropOff) },
                onSubmitClicked = { request, useHomeDelivery -> presenter.acceptTransaction(request, acceptOfferResponse.context.adId, useHomeDelivery) },
            )
        }

        // When the presenter already holds a chosen product id, such as one kept from an earlier
        // selection, the matching pickup or drop-off view is shown before the form is attached;
        // with no id the form is added in its default state.
        presenter.shippingMethodState.productId?.let { selectedProductId ->
            updateShippingWithPostenView(selectedProductId, acceptOfferResponse, presenter.shippingMethodState.isDropOff)
        }

        container.addView(shippingWithPostenView)
    }

    /**
     * A false isDropOff shows the pickup view, whose submit leaves out the home-delivery flag. A
     * true isDropOff shows the drop-off view, which passes useHomeDelivery on to
     * acceptTransaction.
     */
    fun updateShippingWithPostenView(productId: String, acceptOfferResponse: AcceptOfferResponse, isDropOff: Boolean) {
        when (isDropOff) {
            false -> shippingWithPostenView.showPickupView(acceptOfferResponse, productId) { request ->
                presenter.acceptTransaction(request, acceptOfferResponse.context.adId)
            }
            true -> shippingWithPostenView.showDropoffView(acceptOfferResponse, productId) { request, useHomeDelivery ->
                presenter.acceptTransaction(request, acceptOfferResponse.context.adId, useHomeDelivery)
            }
        }
    }

    fun setStateLoading() = resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
    fun setStateResult() = resultLayout.setResultMode(FinnResultLayoutMode.RESULT)

    /**
     * Picks an error presentation. Failing to parse the error body, or any exception while mapping
     * it, ends in SERVER_ERROR after logging. A throwable that is not an HttpException gives a
     * null errorResponse, and the NetworkError classification then decides the mode.
     */
    fun setStateError(throwable: Throwable, shippingProvider: String? = null) {
        val errorResponse = try {
            (throwable as? HttpException)?.getErrorResponse()
        } catch (e: Exception) {
            NmpLog.e(this, e)
            resultLayout.setResultMode(FinnResultLayoutMode.SERVER_ERROR)
            return
        }

        try {
            // The branches are checked in order: a status from 500 to 599 wins first (503 gives
            // SERVER_ERROR even if a sub error code is set), then the phone and address sub codes,
            // and last the network type.
            when {
                // 5xx responses show the server error
                (errorResponse?.httpStatusCode in 500..599) -> resultLayout.setResultMode(FinnResultLayoutMode.SERVER_ERROR)
                (errorResponse?.subErrorCode == ErrorCode.INVALID_PHONE_NUMBER.value) -> {
                    configErrorLayout(
                        title = resources.getString(R.string.invalid_phone_number_title),
                        description = R.string.invalid_phone_number_description,
                        buttonText = no.fenrivex.dna.R.string.try_again
                    )
                }
                (errorResponse?.subErrorCode == ErrorCode.ADDRESS_NOT_SUPPORTED_BY_PROVIDER.value) -> {
                    // The provider name is lowercased and then capitalized for the title, so a
                    // name in capitals shows with only its first letter upper case. This error has
                    // no retry button.
                    configErrorLayout(
                        title = resources.getString(R.string.address_is_not_supported_title, shippingProvider?.toLowerCase()?.capitalize()),
                        description = R.string.address_is_not_supported_description
                    )
                }
                else -> {
                    // Only a connection-type NetworkError shows CONNECTION_ERROR; every other
                    // classification, including 4xx responses without a known sub code, falls back
                    // to SERVER_ERROR.
                    NetworkError(throwable).let {
                        when (it.type) {
                            NetworkError.Type.CONNECTION -> resultLayout.setResultMode(FinnResultLayoutMode.CONNECTION_ERROR)
                            else -> resultLayout.setResultMode(FinnResultLayoutMode.SERVER_ERROR)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            NmpLog.e(this, e)
            resultLayout.setResultMode(FinnResultLayoutMode.SERVER_ERROR)
        }
    }

    /**
     * Builds an empty-state config whose text is the title and the resolved description on two
     * lines. A button is added only when buttonText is given, and tapping it returns the layout to
     * RESULT mode so the user can change the form and submit again.
     */
    private fun configErrorLayout(title: String, @StringRes description: Int, @StringRes buttonText: Int? = null) {
        val errorConfig = EmptyStateConfig(
            icon = ViewUtil.getDrawableCompat(this, R.drawable.ic_own_ad_error),
            text = title + "\n" + resources.getString(description),
            background = null,
            buttonConfig = buttonText?.let {
                ButtonConfig(
                    text = resources.getString(buttonText),
                    listener = { setStateResult() }
                )
            }
        )
        resultLayout.emptyStateLayout.apply {
            setConfig(errorConfig)
            // After the config is applied, the icon is resized to wrap its drawable; if the icon
            // view or its layout params are missing, this step is skipped.
            findViewById<ImageView>(no.fenrivex.styles.R.id.empty_state_icon)?.layoutParams?.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // The mode is switched last, so the empty state appears already configured.
        resultLayout.setResultMode(FinnResultLayoutMode.EMPTY)
    }
}
