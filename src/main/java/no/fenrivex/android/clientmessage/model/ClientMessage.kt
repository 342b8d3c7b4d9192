package no.fenrivex.android.clientmessage.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A message the server sends in place of (or beside) a response's content: a title, a body and
 * the actions the user may take. An UNKNOWN type is not shown.
 */
data class ClientMessage(
    @JsonProperty("type") val type: ClientMessageType = ClientMessageType.UNKNOWN,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("body") val body: String? = null,
    @JsonProperty("actions") val actions: List<ClientMessageAction>? = null,
) {
    /** This message when it is one to show, null for an UNKNOWN type. */
    @get:JsonIgnore
    val displayable: ClientMessage?
        get() = takeIf { type != ClientMessageType.UNKNOWN }
}

enum class ClientMessageType {
    INFO,
    WARNING,

    @JsonEnumDefaultValue
    UNKNOWN,
}

/** One button of a message: an app update or a link opened outside the app. */
data class ClientMessageAction(
    @JsonProperty("type") val type: ClientMessageActionType = ClientMessageActionType.UNKNOWN,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("url") val url: String? = null,
)

enum class ClientMessageActionType {
    UPDATE,
    WEB_LINK,

    @JsonEnumDefaultValue
    UNKNOWN,
}
