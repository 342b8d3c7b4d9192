/*
 * Backs a contact form that emails an ad's partner: the form state is seeded from ContactFormArgs
 * and exposed as a StateFlow, while one-off results go out through a SharedFlow of
 * ContactFormEvent. The UI calls onMessageChange and onPhoneNumberChange as the user types, and
 * validateInput before sendMessage. sendMessage reads the current state, calls the profile
 * service, records tracking on success and emits an event. Analytics for a send or a dismissal run
 * only when a vertical is known, except the event-collector log, which runs after every send.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollectorEvent
import com.oblera.nmp.sharedobjectpage.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.messaging.ui.MessagingTrackingHelper
import no.fenrivex.users.ObjectUserProfileService

class ContactFormViewModel(
    val args: ContactFormArgs,
    private val firstEmailService: ObjectUserProfileService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val eventCollector: EventCollector,
    private val appsFlyerHelper: AppsFlyerHelper,
) : ViewModel() {

    /**
     * Legal text falls back to an empty string and category to null when the ad has no contact
     * config.
     */
    private val _uiState = MutableStateFlow(
        ContactFormUiState(
            contactUrl = args.contactUrl,
            partnerEmail = args.partnerEmail,
            legalDescription = args.adContactConfig?.legalText ?: "",
            adId = args.adId,
            adTitle = args.adTitle,
            category = args.adContactConfig?.trackingCategory,
            vertical = args.vertical,
        ),
    )
    val uiState: StateFlow<ContactFormUiState> = _uiState.asStateFlow()

    /**
     * No replay or buffer is set, so an event emitted while nothing is collecting is dropped
     * rather than delivered later.
     */
    private val _uiEvent = MutableSharedFlow<ContactFormEvent>()
    val uiEvent: SharedFlow<ContactFormEvent> = _uiEvent.asSharedFlow()

    fun sendMessage() {
        // On failure: stop the sending state, tell the UI and report the exception
        val sendMessageExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            viewModelScope.launch {
                _uiState.update { it.copy(isSending = false) }
                _uiEvent.emit(ContactFormEvent.FailedToSend)
                AssertUtils.sendException(throwable)
            }
        }
        viewModelScope.launch(sendMessageExceptionHandler) {
            _uiState.update { it.copy(isSending = true) }
            // Reads the state after isSending is set, so the message and phone number are those
            // typed up to this point.
            uiState.value.let {
                // Nothing is sent when there is no partner email.
                if (it.partnerEmail.isNotEmpty()) {
                    firstEmailService.sendMessageCoroutine(
                        adId = it.adId,
                        mesage = it.message.text,
                        contactEmail = it.partnerEmail,
                        phoneNumber = it.phoneNumber.ifBlank { null },
                    )
                    // Tracking runs only after the service call returns without throwing; a throw
                    // skips both tracking and the success event.
                    trackSendSuccessfully()
                    _uiEvent.emit(ContactFormEvent.SentSuccessfully)
                }
            }
        }
    }

    fun onMessageChange(value: String) {
        _uiState.update {
            it.copy(
                message = ContactFormInput(text = value),
            )
        }
    }

    fun onPhoneNumberChange(value: String) {
        _uiState.update {
            it.copy(
                phoneNumber = value,
            )
        }
    }

    /**
     * Marks the message field as an error on failure but leaves the state untouched on success.
     */
    fun validateInput(resources: Resources): Boolean = if (isValidContent(_uiState.value.message.text)) {
        true
    } else {
        _uiState.update {
            it.copy(
                message = it.message.copy(
                    isError = true,
                    errorMessage = resources.getString(R.string.message_field_empty),
                ),
            )
        }
        false
    }

    /**
     * Requires more than five characters: "hello" fails and "hello!" passes.
     */
    private fun isValidContent(message: CharSequence) = message.length > 5

    private fun trackSendSuccessfully() {
        uiState.value.let {
            // AppsFlyer and Pulse events need a vertical; without one only the event-collector log
            // below is sent.
            if (it.vertical != null) {
                appsFlyerHelper.logEvent(
                    "cust_contact_message",
                    hashMapOf<String, Any>(
                        "af_content_id" to it.adId,
                        "cust_vertical" to it.vertical,
                        "cust_items_category" to (it.category ?: ""),
                        "cust_listingType" to "professional",
                    ),
                )

                pulseTrackerHelper.track(
                    MessagingTrackingHelper.trackFirstContactSuccessEmail(
                        adId = it.adId,
                        adTitle = it.adTitle,
                        phoneNumberProvided = it.phoneNumber.isNotBlank(),
                        category = it.category,
                        vertical = it.vertical,
                    ),
                )
            }
        }
        trackEmailSent()
    }

    private fun trackEmailSent() {
        eventCollector.track(
            ObjectPageEventCollectorEvent(
                "AD",
                "LOG_GENERAL_MAIL",
                uiState.value.adId.toLongOrNull() ?: 0L,
                "finnkode",
            ),
        )
    }

    fun trackDismissDialog() {
        uiState.value.let {
            // Like send tracking, the dismissal is reported only when a vertical is set.
            if (it.vertical != null) {
                pulseTrackerHelper.track(
                    MessagingTrackingHelper.trackDismissContactForm(
                        adTitle = it.adTitle,
                        adId = it.adId,
                        phoneNumberProvided = it.phoneNumber.isNotBlank(),
                        category = it.category,
                        vertical = it.vertical,
                    ),
                )
            }
        }
    }
}
