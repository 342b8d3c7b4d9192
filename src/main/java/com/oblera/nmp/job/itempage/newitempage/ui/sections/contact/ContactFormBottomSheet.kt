/*
 * Shows a modal bottom sheet where the user writes a required message and an optional phone number
 * to send about the ad with the given id. Each field has its own text state and a "touched" flag.
 * Its error text appears only after the user first edits it or presses send. The two private
 * validators decide both the error display and whether the send button is enabled. A successful
 * send builds a SendMessageByEmailModel from the trimmed inputs and the contact's email, passes it
 * to onSendMessage, then calls onDismiss.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.contact

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.AdContact
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.jobapply.data.model.SendMessageByEmailModel

@Composable
fun ContactFormBottomSheet(
    itemId: Long,
    contact: AdContact?,
    onSendMessage: (SendMessageByEmailModel) -> Unit,
    onDismiss: () -> Unit,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
) {
    // Plain remember keeps these values across recompositions, but not across configuration
    // changes or removal of the sheet from composition.
    var message by remember { mutableStateOf("") }
    var messageTouched by remember { mutableStateOf(false) }
    var phone by remember { mutableStateOf("") }
    var phoneTouched by remember { mutableStateOf(false) }

    // Errors are gated on the touched flags, so a freshly opened sheet with an empty message shows
    // no error yet.
    val messageError = messageTouched && !isValidMessage(message)
    val phoneError = phoneTouched && !isValidPhone(phone)
    // Overall validity ignores the touched flags, so the button starts disabled on an empty
    // message even though no error is shown.
    val valid = isValidMessage(message) && isValidPhone(phone)

    val bgColor = WarpTheme.colors.background.default
    val textColor = WarpTheme.colors.text.default

    val radius = WarpTheme.dimensions.borderRadius4

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        shape = RoundedCornerShape(topStart = radius, topEnd = radius, bottomStart = 0.dp, bottomEnd = 0.dp),
        containerColor = bgColor,
        contentColor = textColor
    ) {
        // Vertical scrolling lets the form stay reachable when the fields and keyboard take more
        // height than the sheet has.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = 0.dp,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.job_contact_send_message_title),
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.title3
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space2))

            WarpTextField(
                value = message,
                onValueChange = { message = it; if (!messageTouched) messageTouched = true },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.job_contact_message_label),
                placeholder = stringResource(R.string.job_contact_message_placeholder),
                isError = messageError,
                errorText = if (messageError) stringResource(R.string.job_contact_error_message_required) else null,
                singleLine = false,
                minLines = 4,
                maxLines = 8
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space1))

            Text(
                modifier = Modifier.align(Alignment.Start),
                text = stringResource(R.string.job_contact_moderation_note),
                style = WarpTheme.typography.detail,
                color = WarpTheme.colors.text.default
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space2))

            WarpTextField(
                value = phone,
                onValueChange = { phone = it; if (!phoneTouched) phoneTouched = true },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.job_contact_phone_label),
                placeholder = stringResource(R.string.job_contact_phone_placeholder),
                isError = phoneError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                errorText = if (phoneError) stringResource(R.string.job_contact_error_phone_required) else null,
                singleLine = true
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space1))
            Text(
                text = stringResource(R.string.job_contact_email_note),
                style = WarpTheme.typography.detail,
                color = WarpTheme.colors.text.default
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space3))

            // The valid key makes the lambda get rebuilt whenever validity changes, so it never
            // acts on a stale flag. The message and phone values are read through their state
            // holders when the lambda runs.
            val onClick = remember(valid, onSendMessage, itemId, contact, onDismiss) {
                {
                    // Marking both fields touched makes any invalid field show its error after a
                    // send attempt.
                    messageTouched = true
                    phoneTouched = true
                    if (valid) {
                        onSendMessage(
                            SendMessageByEmailModel(
                                adId = itemId,
                                email = contact?.email.orEmpty(),
                                message = message.trim(),
                                phone = phone.trim()
                            )
                        )
                        // Dismissal follows the send callback, so the caller receives the model
                        // before its dismiss handling runs.
                        onDismiss()
                    }
                }
            }
            WarpButton(
                text = stringResource(R.string.job_contact_send_cta),
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = valid,
                style = WarpButtonStyle.Primary
            )
        }
    }
}

/**
 * Whitespace alone does not count, so "   " is invalid and " hi " is valid.
 */
private fun isValidMessage(s: String) = s.trim().isNotEmpty()

// The phone field is optional, so a blank value counts as valid.
private fun isValidPhone(s: String): Boolean {
    // A whitespace-only value counts as blank, so it is accepted just like an empty one.
    if (s.isBlank()) return true
    val t = s.trim()
    // The length is checked after trimming, so " 1234 " has length 4 and is rejected.
    if (t.length < 5) return false

    val allowed = "+-() "
    // Only digits and the characters + - ( ) and space are accepted, so "+47 (22) 123" passes and
    // "12a45" fails. Nothing limits where these characters appear or how many digits there are.
    for (ch in t) {
        if (!(ch.isDigit() || allowed.contains(ch))) return false
    }
    return true
}
