/*
 * Shows a Compose e-mail form to an ad's seller. ContactFormView gets a ContactFormViewModel from
 * Koin for the ad, draws itself from the view model's uiState, and reacts to the one-off events in
 * uiEvent. The send button calls validateInput first and sends only when it returns true. Success
 * calls onDismiss and failure shows a toast. ContactDialogState carries the data the sheet opens
 * with, and ContactFormArgs carries the values the view model is built from.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.sharedobjectpage.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import java.io.Serializable
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.track.pulse.event.PulseVertical
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/** What the contact bottom sheet is opened with; it travels in the fragment's arguments. */
data class ContactDialogState(
    val contactUrl: String?,
    val email: String?,
    val adId: String,
    val adTitle: String?,
    val adContactConfig: AdContactConfig,
    val vertical: PulseVertical?,
) : Serializable

/** What the contact form's view model is created with. */
data class ContactFormArgs(
    val adId: String,
    val adTitle: String?,
    val contactUrl: String,
    val partnerEmail: String,
    val adContactConfig: AdContactConfig?,
    val vertical: PulseVertical?,
)

/** One input of the form: its text and the error that validation set on it. */
data class ContactFormInput(
    val text: String = "",
    val isError: Boolean = false,
    val errorMessage: String? = null,
)

/**
 * The form's full screen state: message holds the validation error, and isSending sets both the
 * button's label and its loading look.
 */
data class ContactFormUiState(
    val contactUrl: String,
    val partnerEmail: String,
    val legalDescription: String,
    val adId: String,
    val adTitle: String?,
    val category: String?,
    val vertical: PulseVertical?,
    val message: ContactFormInput = ContactFormInput(),
    val phoneNumber: String = "",
    val isSending: Boolean = false,
)

/**
 * Sent as events, not kept in state, so each outcome acts only once per send.
 */
sealed interface ContactFormEvent {
    data object SentSuccessfully : ContactFormEvent
    data object FailedToSend : ContactFormEvent
}

/**
 * The e-mail form to the seller of an ad: the message (checked before sending), an optional phone
 * number and the legal text. A sent message closes the form; a failed one says so and stays.
 */
@Composable
fun ContactFormView(
    adId: String,
    adTitle: String?,
    contactUrl: String,
    email: String,
    adContactConfig: AdContactConfig,
    vertical: PulseVertical?,
    onDismiss: () -> Unit,
    viewModel: ContactFormViewModel = remember(adId) {
        // remember(adId) keeps the same view model across recompositions, and a new adId fetches a
        // new one; parametersOf passes ContactFormArgs to the module's params.get().
        GlobalContext.get().get { parametersOf(ContactFormArgs(adId, adTitle, contactUrl, email, adContactConfig, vertical)) }
    },
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    // Keyed on viewModel, so collecting starts again only when the view model changes, and it
    // stops when the form leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.uiEvent.collect { event ->
            when (event) {
                ContactFormEvent.SentSuccessfully -> onDismiss()
                ContactFormEvent.FailedToSend ->
                    Toast.makeText(context, R.string.failed_to_send_message, Toast.LENGTH_LONG).show()
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            WarpText(
                text = state.adTitle.orEmpty(),
                style = WarpTextStyle.Title3,
                modifier = Modifier.weight(1f),
            )
            // The close button records the dismissal before closing; closing after a successful
            // send goes through onDismiss without this tracking call.
            IconButton(onClick = {
                viewModel.trackDismissDialog()
                onDismiss()
            }) { ComposableSingletonsContactFormViewKt.lambda() }
        }
        // The error flag and text come from state.message, so the field shows whatever the last
        // validation set.
        WarpTextField(
            value = state.message.text,
            onValueChange = viewModel::onMessageChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.your_message),
            isError = state.message.isError,
            errorText = state.message.errorMessage,
            minLines = 4,
        )
        WarpTextField(
            value = state.phoneNumber,
            onValueChange = viewModel::onPhoneNumberChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.your_phonenumber),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )
        // The legal text is left out when it is empty.
        if (state.legalDescription.isNotEmpty()) {
            WarpText(text = state.legalDescription, style = WarpTextStyle.Detail)
        }
        // While a send is running, the label changes to the sending text and the button shows as
        // loading.
        WarpButton(
            text = stringResource(if (state.isSending) R.string.sending_message else no.fenrivex.dna.R.string.send_message),
            onClick = {
                if (viewModel.validateInput(context.resources)) viewModel.sendMessage()
            },
            loading = state.isSending,
            fullWidth = true,
        )
    }
}
