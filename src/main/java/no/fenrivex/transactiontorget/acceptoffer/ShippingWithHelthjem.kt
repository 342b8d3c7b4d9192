/*
 * Builds the seller's accept-offer form for home-delivery shipping. A classic view layout is
 * filled from an AcceptOfferResponse, while the name, phone and pickup-option inputs are embedded
 * Compose content. The view and the composables share MutableState holders for name, phone, their
 * validity flags and the chosen pickup option, so edits made in Compose are read directly by the
 * submit button's listener. setData must be called after construction to fill in texts and wire
 * listeners. On submit, name and phone are validated; if both pass, the caller's callbacks receive
 * an AcceptOfferData, otherwise the validity flags are set so the fields show their errors.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.CompositeDisposable
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.androidutils.ui.capitalizeWords
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.legacytext.text.FinnCheckedTextView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.getErrorMessage
import no.fenrivex.transactiontorget.getPhoneNumberRules
import no.fenrivex.transactiontorget.hasValidName
import no.fenrivex.transactiontorget.parseInlineLinks
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext

/**
 * Inflates its own layout and exposes setData as the entry point; every child view is looked up by
 * id inside that inflated layout.
 */
internal class ShippingWithHelthjem(context: Context) : LinearLayout(context) {

    private val submitButton: Button by find(R.id.submit_button)
    private val markAdAsSoldCheckedTextView: FinnCheckedTextView by find(R.id.mark_as_sold)
    private val termsAndConditions: TextView by find(R.id.terms_and_conditions_info)

    /**
     * Shared with NameAndMobilePhoneInputFields: the composable writes each keystroke here and the
     * submit listener reads the latest value, so no callback is needed to pass text back.
     */
    private val fullName: MutableState<String> = mutableStateOf("")
    private val phone: MutableState<String> = mutableStateOf("")

    /**
     * Both start as true so no error shows before the user edits or submits, even when the
     * prefilled values would fail validation.
     */
    private val isNameValid = mutableStateOf(true)
    private val isMobilePhoneValid = mutableStateOf(true)

    /**
     * Stays null unless setData finds at least one pickup option; its value becomes pickupId in
     * the submitted data.
     */
    private val pickUpOption: MutableState<PickupOption?> = mutableStateOf(null)

    private val disposables = CompositeDisposable()

    /**
     * Resolved lazily from the global Koin container, so Koin must be started before the first
     * validation or before the input fields are composed.
     */
    private val phoneNumberValidator: PhoneNumberValidator by GlobalContext.get().inject()

    init {
        // Attaches the layout to this LinearLayout, which is why the findViewById calls in setData
        // and the helpers resolve.
        LayoutInflater.from(context).inflate(R.layout.shipping_with_helthjem, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    @Suppress("LongMethod")
    fun setData(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> Unit,
        onAcceptOffer: () -> Unit
    ) {
        val sections = acceptOfferResponse.sections

        findViewById<TextView>(R.id.sending_title).text = sections.sending.title

        findViewById<ImageView>(R.id.provider_logo).contentDescription =
            resources.getString(
                R.string.brand_logo_content_desc,
                acceptOfferResponse.context.shippingProvider
            )

        findViewById<TextView>(R.id.sending_text).text = sections.sending.text

        // Sender setup seeds fullName and phone with the prefilled personal info, which the submit
        // listener later reads.
        setupSenderPersonalInfo(sections.sender, acceptOfferResponse.validation)
        setupReceiverPersonalInfo(sections.receiver)
        // The dropdown is composed and made visible only when options exist; the first option is
        // preselected so pickupId is non-null whenever a choice was offered.
        if (sections.pickup?.options?.isNotEmpty() == true) {
            pickUpOption.value = sections.pickup.options.first()
            findViewById<SingleItemRecyclerComposeView>(R.id.pickup_options_dropdown).apply {
                setContent {
                    NMPTheme {
                        PickUpDropDown(
                            label = sections.pickup.title,
                            pickUpOption = pickUpOption,
                            pickUpOptions = sections.pickup.options.toPersistentList(),
                            onPickUpDateSelected = {
                                pickUpOption.value = it
                            }
                        )
                    }
                }
                visibility = View.VISIBLE
            }
        }
        // Location details depend only on pickup being present, not on it having any options.
        sections.pickup?.let { setupPickupLocationDetails(it) }

        markAdAsSoldCheckedTextView.text = sections.markAsSold.text
        // The checked state is toggled by hand on each click and is read only at submit time, as
        // isAdSold.
        markAdAsSoldCheckedTextView.setOnClickListener {
            markAdAsSoldCheckedTextView.isChecked = !markAdAsSoldCheckedTextView.isChecked
        }

        termsAndConditions.parseInlineLinks(sections.termsOfService.textWithLinks)

        submitButton.text = sections.bookShipping.actions.submit.text
        // Falls back to the visible button text when no alternative accessibility text is given.
        submitButton.contentDescription =
            sections.bookShipping.actions.submit.altText ?: sections.bookShipping.actions.submit.text
        submitButton.setOnClickListener {
            // Validates again at submit time instead of trusting the flags, because the flags only
            // change on edits and start as true.
            if (fullName.value.hasValidName(acceptOfferResponse.validation.nameRules) && phoneNumberValidator.isValidNumber(
                    phone.value
                )
            ) {
                // On success onAcceptOffer runs first, then the button is disabled to block
                // repeated taps, then the payload goes to onSubmitClicked.
                onAcceptOffer()
                submitButton.isEnabled = false
                // productId falls back to an empty string when sendingOptions has no pickup entry,
                // and pickupId is null when no pickup option was set.
                onSubmitClicked(
                    AcceptOfferData(
                        yourNameValue = fullName.value,
                        yourPhoneValue = phone.value,
                        productId = sections.sendingOptions.pickup?.shippingProviderProductId
                            ?: "",
                        isAdSold = markAdAsSoldCheckedTextView.isChecked,
                        pickupId = pickUpOption.value?.value
                    )
                )
            } else {
                // Writing both flags recomposes the input fields, which then show error styling
                // and messages for whichever value failed.
                isNameValid.value = fullName.value.hasValidName(acceptOfferResponse.validation.nameRules)
                isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(phone.value)
            }
        }
    }

    private fun setupSenderPersonalInfo(sender: Sender, validation: Validation) {
        findViewById<TextView>(R.id.send_from_title).text = sender.title

        val personalInfo = sender.personalInfo
        // Builds "street, postcode city"; a null city becomes empty and trimEnd drops the trailing
        // space, so a formatted street "Storgata 1", postcode "0150" and null city give "Storgata
        // 1, 0150".
        findViewById<TextView>(R.id.seller_address_info).let { textView ->
            val streetInfo = personalInfo.streetInfo.toLowerCase().capitalizeWords()
            val postalCode = personalInfo.postalCode
            val city = personalInfo.city?.toLowerCase()?.capitalizeWords() ?: ""

            textView.setTextHideEmpty("$streetInfo, $postalCode $city".trimEnd())
        }

        // Prefills the shared input state; a missing mobile phone starts as an empty string.
        fullName.value = personalInfo.name
        phone.value = personalInfo.mobilePhone ?: ""

        // The composable receives the same MutableState objects, so its edits reach the submit
        // listener without copying.
        findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone).setContent {
            NMPTheme {
                NameAndMobilePhoneInputFields(
                    fullName = fullName,
                    mobilePhone = phone,
                    isNameValid = isNameValid,
                    isMobilePhoneValid = isMobilePhoneValid,
                    nameValidationRules = validation.nameRules,
                    phoneValidationRules = validation.phoneNumberRules,
                    phoneNumberValidator = phoneNumberValidator
                )
            }
        }
    }

    private fun setupReceiverPersonalInfo(receiver: Receiver) {
        findViewById<TextView>(R.id.send_to_title).text = receiver.title

        val personalInfo = receiver.personalInfo
        findViewById<TextView>(R.id.name_info).text = personalInfo.name
        findViewById<TextView>(R.id.buyer_address_info).text = personalInfo.address
    }

    private fun setupPickupLocationDetails(pickup: Pickup) {
        // Only MAILBOX and DOOR map to an icon; any other location hides the whole location
        // container and skips setting the icon and text.
        val iconRes = when (pickup.location) {
            Pickup.Location.MAILBOX -> R.drawable.ic_mailbox
            Pickup.Location.DOOR -> R.drawable.ic_delivery_door
            else -> null
        }

        if (iconRes == null) {
            findViewById<View>(R.id.location_container).visibility = View.GONE
            return
        }

        findViewById<ImageView>(R.id.package_placement_icon).apply {
            setImageResource(iconRes)
            // The content description follows the same location as the chosen icon, so screen
            // readers describe the placement that is shown.
            contentDescription = when (pickup.location) {
                Pickup.Location.MAILBOX -> this.resources.getString(R.string.mailbox_icon_content_desc)
                Pickup.Location.DOOR -> this.resources.getString(R.string.door_delivery_icon_content_desc)
                else -> null
            }
        }

        findViewById<TextView>(R.id.package_placement_text).text = pickup.text
    }
}

/**
 * The field shows the selected option's text and choices are made from the menu; expanded is local
 * UI state, while the selection lives in the caller's pickUpOption.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PickUpDropDown(
    label: String,
    pickUpOption: MutableState<PickupOption?>,
    pickUpOptions: PersistentList<PickupOption>,
    onPickUpDateSelected: (pickUpOption: PickupOption) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            // Toggles regardless of the requested state
            expanded = !expanded
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space3
            )
    ) {
        // value is derived from pickUpOption, so typed characters never replace it; non-empty
        // input only opens the menu.
        WarpTextField(
            value = pickUpOption.value?.text ?: "",
            onValueChange = {
                if (it.isNotEmpty()) expanded = true
            },
            label = label,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Losing focus collapses the menu, so it cannot stay open after focus moves
                    // elsewhere.
                    if (!it.isFocused) expanded = false
                },
            trailingIcon = {
                Icon(
                    if (expanded) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown,
                    "",
                    tint = WarpTheme.colors.icon.default
                )
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
        )

        // exposedDropdownSize(true) makes the menu as wide as the text field it belongs to.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(color = WarpTheme.colors.background.default)
        ) {
            // Selecting an item reports it to the caller, closes the menu and clears focus; the
            // field text changes only once the caller writes the new option into pickUpOption, as
            // setData does.
            pickUpOptions.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        onPickUpDateSelected(option)
                        expanded = false
                        focusManager.clearFocus()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Menu rows show option.toString(), while the field shows option.text.
                    WarpText(option.toString())
                }
            }
        }
    }
}

/**
 * Two text fields bound to caller-owned state: each edit stores the new text and revalidates at
 * once, so error display follows typing, and isError plus the help or error text are derived from
 * the validity flags on every recomposition.
 */
@Composable
fun NameAndMobilePhoneInputFields(
    fullName: MutableState<String>,
    mobilePhone: MutableState<String>,
    isNameValid: MutableState<Boolean>,
    isMobilePhoneValid: MutableState<Boolean>,
    nameValidationRules: ValidationRules,
    phoneValidationRules: ValidationRules,
    phoneNumberValidator: PhoneNumberValidator
) {
    Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
        // Name validity uses nameValidationRules; when invalid, the help text becomes the message
        // from getErrorMessage, otherwise the neutral helper text.
        WarpTextField(
            value = fullName.value,
            onValueChange = {
                fullName.value = it
                isNameValid.value = fullName.value.hasValidName(nameValidationRules)
            },
            label = stringResource(R.string.your_name_hint),
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2),
            isError = !isNameValid.value,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
                capitalization = KeyboardCapitalization.Words
            ),
            helpText = if (!isNameValid.value) fullName.value.getErrorMessage(
                nameValidationRules
            ) else stringResource(
                id = R.string.your_name_helper_text
            ),
        )

        // Phone validity comes from phoneNumberValidator, while phoneValidationRules only supply
        // the error text, taken as the third element of the triple from getPhoneNumberRules;
        // errorText is null while the number is valid.
        WarpTextField(
            value = mobilePhone.value,
            onValueChange = {
                mobilePhone.value = it
                isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(mobilePhone.value)
            },
            label = stringResource(R.string.your_phone_hint),
            errorText = if (!isMobilePhoneValid.value) getPhoneNumberRules(
                phoneValidationRules
            ).third else null,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            prefix = stringResource(R.string.mobile_number_prefix),
            isError = !isMobilePhoneValid.value,
        )
    }
}
