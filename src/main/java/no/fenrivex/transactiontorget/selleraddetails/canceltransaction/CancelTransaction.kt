package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.transactiontorget.Action

/** The cancel sheet's content: the reasons to choose from, the message field and the submit action. */
data class CancelTransaction(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("reasonsTitle") val reasonsTitle: String? = null,
    @JsonProperty("reasons") val reasons: List<CancelReason> = emptyList(),
    @JsonProperty("messageLabel") val messageLabel: String? = null,
    @JsonProperty("submit") val submit: Action? = null,
) : Serializable

/** One reason to cancel: its code, sent to the server, and its text. */
data class CancelReason(
    @JsonProperty("reason") val reason: String = "",
    @JsonProperty("text") val text: String = "",
) : Serializable

/** The cancel form's rules and their messages. */
data class Validation(
    @JsonProperty("reasonRequired") val reasonRequired: String? = null,
    @JsonProperty("messageMaxLength") val messageMaxLength: Int? = null,
    @JsonProperty("messageTooLong") val messageTooLong: String? = null,
) : Serializable
