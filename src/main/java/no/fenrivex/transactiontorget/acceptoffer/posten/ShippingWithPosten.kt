/*
 * A LinearLayout that inflates the Posten shipping layout and fills it from an
 * AcceptOfferResponse, showing one of three flows: a list of shipping methods, a pickup view with
 * sender and receiver addresses and a pickup-option dropdown, or a drop-off view listing service
 * points. The name and phone values live in Compose mutable state that is shared by the
 * NameAndMobilePhoneInputFields composable and the submit handlers, so typed input survives when
 * the views are rebuilt. setData is the main entry point, and it routes through
 * setupSendingOptions to either populateShippingMethods or showDropoffView. showPickupView is
 * public and is not reached from setData. Each submit handler checks the name and phone, then
 * either disables the button and passes an AcceptOfferData to its callback, or marks the failing
 * fields as invalid.
 */
package no.fenrivex.transactiontorget.acceptoffer.posten

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.constraintlayout.widget.ConstraintLayout

import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.NMPTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.androidutils.ui.capitalizeWords
import no.fenrivex.androidutils.ui.renderBulletList
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnCheckedTextView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.hasValidName
import no.fenrivex.transactiontorget.parseInlineLinks
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferData
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferPresenter
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferResponse
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferSections
import no.fenrivex.transactiontorget.acceptoffer.NameAndMobilePhoneInputFields
import no.fenrivex.transactiontorget.acceptoffer.PickUpDropDown
import no.fenrivex.transactiontorget.acceptoffer.PickupOption
import no.fenrivex.transactiontorget.acceptoffer.SenderPersonalInfo
import no.fenrivex.transactiontorget.acceptoffer.SendingOptions
import no.fenrivex.transactiontorget.acceptoffer.Validation
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.core.context.GlobalContext

internal class ShippingWithPosten(context: Context) : LinearLayout(context) {

    /**
     * The child views are found by id inside the layout that init inflates into this view.
     */
    private val markAdAsSoldCheckedTextView: FinnCheckedTextView by ViewUtil.find(this, R.id.mark_as_sold)
    private val termsAndConditions: TextView by ViewUtil.find(this, R.id.terms_and_conditions_info)
    private val shippingMethodView: SingleItemRecyclerComposeView by ViewUtil.find(
        this,
        R.id.shipping_methods_view
    )

    private val dropOffOptionsView: TextView by ViewUtil.find(this, R.id.dropOff_options)
    private val sendFromToView: ConstraintLayout by ViewUtil.find(this, R.id.send_from_to_view)
    private val submitButton: Button by ViewUtil.find(this, R.id.submit_button)

    /**
     * The pickup option currently selected. It is null in the drop-off flow, so the submitted
     * pickupId there is null.
     */
    private val pickUpOption = mutableStateOf<PickupOption?>(null)
    /**
     * fullName and phone are filled from the sender's details only while they are still empty, so
     * a user's edits are kept when setData or showDropoffView runs again.
     */
    private val fullName = mutableStateOf("")
    private val phone = mutableStateOf("")
    /**
     * The validity flags start as true, so no error is shown until a failed submit sets them.
     */
    private val isNameValid = mutableStateOf(true)
    private val isMobilePhoneValid = mutableStateOf(true)
    /**
     * The validator comes from the global Koin container and is used both by the input fields and
     * by the submit checks.
     */
    private val phoneNumberValidator: PhoneNumberValidator by GlobalContext.get().inject()

    init {
        // The layout is inflated with this view as the root, which attaches its children here,
        // where the id lookups above find them.
        LayoutInflater.from(context).inflate(R.layout.shipping_with_posten, this)
    }

    /**
     * Builds the drop-off flow: it clears earlier flow views, fills the sender inputs, lists the
     * service points, and wires submit to report isDropOff as true.
     */
    fun showDropoffView(
        acceptOfferResponse: AcceptOfferResponse,
        productId: String,
        onSubmitClicked: (acceptOfferData: AcceptOfferData, isDropOff: Boolean) -> Unit
    ) = with(acceptOfferResponse.sections) {
        resetViews()
        // Clearing the selection keeps an earlier pickup choice out of the pickupId sent with a
        // drop-off booking.
        pickUpOption.value = null
        setupSenderPersonalInfo(
            senderPersonalInfo = sender.personalInfo,
            validation = acceptOfferResponse.validation
        )

        dropOffOptionsView.visibility = VISIBLE
        // When dropOff is null or has no service points (for example an empty list), the view
        // shows the fixed "no delivery points" string instead of a bullet list.
        if (dropOff?.servicePoints.isNotNullOrEmpty()) {
            dropOff?.servicePoints?.let { servicePoints ->
                dropOffOptionsView.text = renderBulletList(
                    title = dropOff.title,
                    items = servicePoints.map { it.text }.toTypedArray(),
                    context = context
                )
            }
        } else {
            dropOffOptionsView.text = dropOffOptionsView.resources.getString(R.string.posten_no_delivery_points)
        }
        markAdAsSoldCheckedTextView.visibility = VISIBLE
        markAdAsSoldCheckedTextView.text = this.markAsSold.text
        // The checked state is toggled by hand on each click and is read as isAdSold when submit
        // is pressed.
        markAdAsSoldCheckedTextView.setOnClickListener {
            markAdAsSoldCheckedTextView.isChecked = markAdAsSoldCheckedTextView.isChecked.not()
        }

        submitButton.visibility = VISIBLE
        submitButton.text = this.bookShipping.actions.submit.text
        // When altText is null, accessibility falls back to the visible button text.
        submitButton.contentDescription = this.bookShipping.actions.submit.altText ?: this.bookShipping.actions.submit.text
        // Each call replaces the listener, so the most recent productId and callback are the ones
        // used.
        submitButton.setOnClickListener {
            onDropOffSubmitButtonClickListener(
                acceptOfferResponse = acceptOfferResponse,
                onSubmitClicked = onSubmitClicked,
                productId = productId
            )
        }
    }

    /**
     * Hides only the four views that differ between flows. The terms, mark-as-sold and
     * shipping-method views keep their current visibility.
     */
    private fun resetViews() {
        val dropDownPick = findViewById<SingleItemRecyclerComposeView>(R.id.pickup_options_dropdown)
        dropDownPick.visibility = View.GONE
        dropOffOptionsView.visibility = View.GONE
        submitButton.visibility = View.GONE
        sendFromToView.visibility = View.GONE
    }

    /**
     * Fills the header, picks the flow, binds the name and phone inputs, and shows the optional
     * size reminder, the mark-as-sold toggle and the terms.
     */
    fun setData(
        acceptOfferResponse: AcceptOfferResponse,
        presenter: AcceptOfferPresenter,
        onSelected: (shippingProviderProductId: String, isDropOff: Boolean) -> Unit = { _, _ -> },
        onSubmitClicked: (acceptOfferData: AcceptOfferData, isDropOff: Boolean) -> Unit
    ) = with(acceptOfferResponse.sections) {
        findViewById<TextView>(R.id.sending_title).text = sending.title
        findViewById<TextView>(R.id.sending_text).text = sending.text
        // The logo's content description is formatted with the shipping provider's name from the
        // response context.
        findViewById<ImageView>(R.id.posten_logo).contentDescription = resources.getString(
            R.string.brand_logo_content_desc,
            acceptOfferResponse.context.shippingProvider
        )
        setupSendingOptions(
            section = acceptOfferResponse.sections,
            presenter = presenter,
            onSelected = onSelected,
            acceptOfferResponse = acceptOfferResponse,
            onSubmitClicked = onSubmitClicked
        )

        // This repeats the prefill in setupSenderPersonalInfo. If the drop-off flow already ran,
        // setting content again replaces the earlier composition with the same bindings.
        val senderPersonalInfo = acceptOfferResponse.sections.sender.personalInfo
        if (fullName.value.isEmpty()) {
            fullName.value = senderPersonalInfo.name
        }
        if (phone.value.isEmpty()) {
            phone.value = senderPersonalInfo.mobilePhone ?: ""
        }

        findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone).setContent {
            NMPTheme {
                NameAndMobilePhoneInputFields(
                    fullName = fullName,
                    mobilePhone = phone,
                    isNameValid = isNameValid,
                    isMobilePhoneValid = isMobilePhoneValid,
                    nameValidationRules = acceptOfferResponse.validation.nameRules,
                    phoneValidationRules = acceptOfferResponse.validation.phoneNumberRules,
                    phoneNumberValidator = phoneNumberValidator,
                )
            }
        }

        // The size reminder is composed only when the section exists. Otherwise its view is left
        // unchanged.
        sizeReminder?.let {
            findViewById<SingleItemRecyclerComposeView>(R.id.size_reminder).setContent {
                NMPTheme {
                    SizeReminder(it)
                }
            }
        }

        markAdAsSoldCheckedTextView.visibility = VISIBLE
        markAdAsSoldCheckedTextView.text = this.markAsSold.text
        markAdAsSoldCheckedTextView.setOnClickListener {
            markAdAsSoldCheckedTextView.isChecked = markAdAsSoldCheckedTextView.isChecked.not()
        }

        termsAndConditions.visibility = VISIBLE
        // Turns the terms text and its inline links into content for the terms view.
        parseInlineLinks(termsAndConditions, termsOfService.textWithLinks)
    }

    private fun setupSendingOptions(
        section: AcceptOfferSections,
        presenter: AcceptOfferPresenter,
        onSelected: (shippingProviderProductId: String, isDropOff: Boolean) -> Unit,
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (acceptOfferData: AcceptOfferData, isDropOff: Boolean) -> Unit
    ) {
        // The order matters: pickup takes priority over dropOff. A pickup section shows the method
        // list rather than the pickup view. Drop-off is shown only when it has a non-null product
        // id, and if neither case matches, no flow is shown.
        section.sendingOptions.run {
            when {
                pickup != null -> populateShippingMethods(
                    sendingOptions = this,
                    presenter = presenter,
                    onSelected = onSelected
                )

                dropOff != null && dropOff.shippingProviderProductId != null -> showDropoffView(
                    acceptOfferResponse = acceptOfferResponse,
                    productId = dropOff.shippingProviderProductId,
                    onSubmitClicked = onSubmitClicked
                )
            }
        }
    }

    /**
     * Builds the pickup flow. Its callback takes only AcceptOfferData, with no isDropOff flag.
     */
    fun showPickupView(
        acceptOfferResponse: AcceptOfferResponse,
        productId: String,
        onSubmitClicked: (acceptOfferData: AcceptOfferData) -> Unit
    ) = with(acceptOfferResponse.sections) {
        resetViews()

        sendFromToView.visibility = VISIBLE
        sendFromToView.findViewById<TextView>(R.id.send_from_title).text = sender.title
        val senderPersonalInfo = sender.personalInfo
        // The address is built as "<street>, <postalCode> <city>". The street and city are
        // lowercased and then passed through capitalizeWords. A null city becomes an empty string,
        // which leaves a trailing space after the postal code.
        sendFromToView.findViewById<TextView>(R.id.seller_address_info).setTextHideEmpty(
            senderPersonalInfo.streetInfo.toLowerCase().capitalizeWords() +
                ", " +
                senderPersonalInfo.postalCode +
                " " +
                (senderPersonalInfo.city?.toLowerCase()?.capitalizeWords() ?: "")
        )
        sendFromToView.findViewById<TextView>(R.id.send_to_title).text = receiver.title
        val receiverPersonalInfo = receiver.personalInfo
        sendFromToView.findViewById<TextView>(R.id.name_info).text = receiverPersonalInfo.name
        sendFromToView.findViewById<TextView>(R.id.buyer_address_info).text = receiverPersonalInfo.address

        // When options is null or empty, the dropdown stays hidden, as resetViews left it.
        pickup?.options?.takeIf { it.isNotEmpty() }?.apply {
            findViewById<SingleItemRecyclerComposeView>(R.id.pickup_options_dropdown).apply {
                setContent {
                    // Preselect the first pickup option each time the content is composed
                    pickUpOption.value = pickup.options.firstOrNull()
                    NMPTheme {
                        val title = pickup.title
                        // The selection lambda is remembered with this view as its key, so
                        // recomposition reuses the same instance.
                        val onSelected = remember(this@ShippingWithPosten) {
                            { option: PickupOption ->
                                pickUpOption.value = option
                            }
                        }
                        PickUpDropDown(
                            label = title,
                            pickUpOption = pickUpOption,
                            pickUpOptions = pickup.options.toPersistentList(),
                            onPickUpDateSelected = onSelected
                        )
                    }
                }
                // The dropdown is made visible only after its content has been set.
                visibility = VISIBLE
            }
        }

        submitButton.visibility = VISIBLE
        submitButton.text = this.bookShipping.actions.submit.text
        submitButton.contentDescription = this.bookShipping.actions.submit.altText ?: this.bookShipping.actions.submit.text
        submitButton.setOnClickListener {
            onSubmitButtonClickListener(
                acceptOfferResponse = acceptOfferResponse,
                onSubmitClicked = onSubmitClicked,
                productId = productId
            )
        }
    }

    /**
     * The name is checked against the response's name rules and the phone against the validator.
     * Both must pass before anything is submitted.
     */
    private fun onSubmitButtonClickListener(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (acceptOfferData: AcceptOfferData) -> Unit,
        productId: String
    ) {
        if (fullName.value.hasValidName(acceptOfferResponse.validation.nameRules) &&
            phoneNumberValidator.isValidNumber(phone.value)
        ) {
            // Disabling the button stops a second tap from submitting again. This class never
            // enables it again.
            submitButton.isEnabled = false
            onSubmitClicked(
                AcceptOfferData(
                    yourNameValue = fullName.value,
                    yourPhoneValue = phone.value,
                    productId = productId,
                    isAdSold = markAdAsSoldCheckedTextView.isChecked,
                    pickupId = pickUpOption.value?.value
                )
            )
        } else {
            // Both checks run again so that only the failing fields are flagged. For example, a
            // valid name with a bad phone sets isNameValid to true and isMobilePhoneValid to
            // false.
            isNameValid.value = fullName.value.hasValidName(acceptOfferResponse.validation.nameRules)
            isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(phone.value)
        }
    }

    /**
     * Uses the same validation as the pickup handler but passes true as isDropOff. pickupId is
     * normally null here because showDropoffView cleared the selection.
     */
    private fun onDropOffSubmitButtonClickListener(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (acceptOfferData: AcceptOfferData, isDropOff: Boolean) -> Unit,
        productId: String
    ) {
        if (fullName.value.hasValidName(acceptOfferResponse.validation.nameRules) &&
            phoneNumberValidator.isValidNumber(phone.value)
        ) {
            submitButton.isEnabled = false
            onSubmitClicked(
                AcceptOfferData(
                    yourNameValue = fullName.value,
                    yourPhoneValue = phone.value,
                    productId = productId,
                    isAdSold = markAdAsSoldCheckedTextView.isChecked,
                    pickupId = pickUpOption.value?.value
                ),
                true
            )
        } else {
            isNameValid.value = fullName.value.hasValidName(acceptOfferResponse.validation.nameRules)
            isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(phone.value)
        }
    }

    /**
     * Prefills name and phone from the sender only when they are empty, then composes the input
     * fields bound to the shared state and to the response's validation rules.
     */
    private fun setupSenderPersonalInfo(senderPersonalInfo: SenderPersonalInfo, validation: Validation) {
        if (fullName.value.isEmpty()) {
            fullName.value = senderPersonalInfo.name
        }
        if (phone.value.isEmpty()) {
            phone.value = senderPersonalInfo.mobilePhone ?: ""
        }

        findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone).setContent {
            NMPTheme {
                NameAndMobilePhoneInputFields(
                    fullName = fullName,
                    mobilePhone = phone,
                    isNameValid = isNameValid,
                    isMobilePhoneValid = isMobilePhoneValid,
                    nameValidationRules = validation.nameRules,
                    phoneValidationRules = validation.phoneNumberRules,
                    phoneNumberValidator = phoneNumberValidator,
                )
            }
        }
    }

    /**
     * Shows the shipping-method list and passes the presenter along. onSelected receives the
     * chosen product id and whether that method is drop-off.
     */
    private fun populateShippingMethods(
        sendingOptions: SendingOptions,
        presenter: AcceptOfferPresenter,
        onSelected: (shippingProviderProductId: String, isDropOff: Boolean) -> Unit = { _, _ -> }
    ) {
        shippingMethodView.apply {
            visibility = VISIBLE
            setContent {
                NMPTheme {
                    ShowShippingMethods(
                        sendingOptions = sendingOptions,
                        presenter = presenter,
                        onSelect = onSelected
                    )
                }
            }
        }
    }
}
