package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The question an action asks before it runs, with its confirm and abort buttons. */
data class Confirmation(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("actions") val actions: Actions = Actions(),
) : Serializable {
    /** The question with its buttons' texts, for a dialog. */
    @get:JsonIgnore
    val actionData: ActionData
        get() = ActionData(title ?: "", text ?: "", actions.confirm?.text ?: "", actions.abort.text ?: "")

    data class Actions(
        @JsonProperty("confirm") val confirm: Action? = null,
        @JsonProperty("abort") val abort: Action = Action(),
    ) : Serializable
}
