/*
 * Inflates the Postnord shipping form into this LinearLayout, fills it from an
 * AcceptOfferResponse, and turns the completed form into AcceptOfferData when the user submits.
 * Call setData after construction: it sets the static texts, builds the drop-off list, gives the
 * name and phone state to a Compose input block, and wires the submit button. The Compose block
 * and the submit handler share the four mutableState holders. The handler reads name and phone,
 * and writes the validity flags the block receives. Any subscriptions held in the
 * CompositeDisposable are cleared when the view leaves the window.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.mutableStateOf
import androidx.core.widget.TextViewCompat

import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.NMPTheme

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.context.GlobalContext

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnCheckedTextView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.getBrandLogoIconResource
import no.fenrivex.transactiontorget.hasValidName
import no.fenrivex.transactiontorget.parseInlineLinks
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

class ShippingWithPostnord(context: Context) : LinearLayout(context) {

    private val dropOffTitle: TextView by ViewUtil.find(this, R.id.dropOff_title)
    private val markAdAsSoldCheckedTextView: FinnCheckedTextView by ViewUtil.find(this, R.id.mark_as_sold)
    private val termsAndConditions: TextView by ViewUtil.find(this, R.id.terms_and_conditions_info)
    private val submitButton: Button by ViewUtil.find(this, R.id.submit_button)

    /**
     * Current name and phone input, seeded by setPersonalInfo and read again when submit is
     * tapped.
     */
    private val fullName = mutableStateOf("")
    private val phone = mutableStateOf("")

    /**
     * These start as true so no error shows before the first submit; only a failed submit can set
     * them to false.
     */
    private val isNameValid = mutableStateOf(true)
    private val isMobilePhoneValid = mutableStateOf(true)

    private val disposables = CompositeDisposable()

    /**
     * Resolved lazily from the Koin root scope on first access. The same instance goes to the
     * input block and is used for the submit check.
     */
    private val phoneNumberValidator: PhoneNumberValidator by GlobalContext.get().scopeRegistry.rootScope.inject()

    init {
        LayoutInflater.from(context).inflate(R.layout.shipping_with_postnord, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear rather than dispose, so the composite can still take new subscriptions if the view
        // is attached again.
        disposables.clear()
    }

    fun setData(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> Unit,
        onAcceptOffer: () -> Unit
    ) {
        val sections = acceptOfferResponse.sections

        findViewById<TextView>(R.id.sending_title).text = sections.sending.title
        findViewById<TextView>(R.id.sending_text).text = sections.sending.text

        val shippingProviderImageLogo = findViewById<ImageView>(R.id.shipping_provider_logo)
        // When no logo resource exists for the provider, the image and its content description
        // keep their inflated values.
        getBrandLogoIconResource(acceptOfferResponse.context.shippingProvider)?.let {
            shippingProviderImageLogo.setImageDrawable(ViewUtil.getDrawableCompat(shippingProviderImageLogo, it))
            shippingProviderImageLogo.contentDescription =
                shippingProviderImageLogo.resources.getString(
                    R.string.brand_logo_content_desc,
                    acceptOfferResponse.context.shippingProvider
                )
        }

        setPersonalInfo(sections, acceptOfferResponse)

        // Covers both a missing dropOff section and an empty service point list; either case shows
        // the fallback text in caption style instead.
        if (sections.dropOff?.servicePoints.isNotNullOrEmpty()) {
            dropOffTitle.text = sections.dropOff?.title
            // One new TextView is added per service point. The container is not cleared here, so
            // each call to setData adds another set of rows.
            sections.dropOff?.servicePoints?.forEach {
                val textView: TextView = AppCompatTextView(context)
                TextViewCompat.setTextAppearance(textView, no.fenrivex.dna.R.style.FinnType_Body)
                textView.text = resources.getString(R.string.drop_off_service_point_name, it.text)
                findViewById<LinearLayout>(R.id.dropOff_options_container)
                    .addView(textView)
            }
        } else {
            dropOffTitle.text = resources.getString(R.string.postnord_no_drop_off_options_text)
            TextViewCompat.setTextAppearance(dropOffTitle, no.fenrivex.dna.R.style.FinnType_Caption)
        }

        markAdAsSoldCheckedTextView.text = sections.markAsSold.text
        // The checked state is toggled by hand here and only read at submit time.
        markAdAsSoldCheckedTextView.setOnClickListener {
            markAdAsSoldCheckedTextView.isChecked = !markAdAsSoldCheckedTextView.isChecked
        }
        parseInlineLinks(termsAndConditions, sections.termsOfService.textWithLinks)

        submitButton.text = sections.bookShipping.actions.submit.text
        // Falls back to the visible label when no altText is given.
        submitButton.contentDescription = sections.bookShipping.actions.submit.altText
            ?: sections.bookShipping.actions.submit.text
        submitButton.setOnClickListener {
            handleSubmitButtonClickListener(acceptOfferResponse, onSubmitClicked, onAcceptOffer, sections)
        }
    }

    private fun setPersonalInfo(sections: AcceptOfferSections, acceptOfferResponse: AcceptOfferResponse) {
        val personalInfo = sections.sender.personalInfo
        fullName.value = personalInfo.name
        // A missing phone becomes an empty string, so the state never holds null.
        phone.value = personalInfo.mobilePhone ?: ""

        findViewById<SingleItemRecyclerComposeView>(R.id.name_and_mobile_phone)
            .setContent {
                NMPTheme {
                    NameAndMobilePhoneInputFields(
                        fullName, phone, isNameValid, isMobilePhoneValid,
                        acceptOfferResponse.validation.nameRules,
                        acceptOfferResponse.validation.phoneNumberRules,
                        phoneNumberValidator
                    )
                }
            }
        findViewById<TextView>(R.id.email).text = personalInfo.email
    }

    private fun handleSubmitButtonClickListener(
        acceptOfferResponse: AcceptOfferResponse,
        onSubmitClicked: (AcceptOfferData) -> Unit,
        onAcceptOffer: () -> Unit,
        sections: AcceptOfferSections
    ) {
        // Both checks must pass. Because && short-circuits, the phone is not checked when the name
        // already fails.
        if (hasValidName(
                fullName.value,
                acceptOfferResponse.validation.nameRules
            ) && phoneNumberValidator.isValidNumber(phone.value)
        ) {
            // onAcceptOffer runs first. The button is then disabled so repeated taps cannot submit
            // twice. A missing drop-off product id is sent as an empty string.
            onAcceptOffer()
            submitButton.isEnabled = false
            onSubmitClicked(
                AcceptOfferData(
                    fullName.value,
                    phone.value,
                    sections.sendingOptions.dropOff?.shippingProviderProductId ?: "",
                    markAdAsSoldCheckedTextView.isChecked
                )
            )
        } else {
            // Both flags are recomputed on every failed submit, so a field corrected since the
            // last attempt loses its error while the other keeps its own.
            isNameValid.value = hasValidName(fullName.value, acceptOfferResponse.validation.nameRules)
            isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(phone.value)
        }
    }
}
