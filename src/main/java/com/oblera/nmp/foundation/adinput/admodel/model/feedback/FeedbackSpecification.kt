package com.oblera.nmp.foundation.adinput.admodel.model.feedback

/**
 * What the feedback widget asks once the user taps it, read from the widget's "feedback" entry: the entry's id, the
 * path of the form it is sent for, the sheet's title, its "action-text" and "help-text", and the options to rate with.
 */
class FeedbackSpecification(
    val id: String,
    val path: String,
    val title: String?,
    val actionText: String?,
    val helpText: String?,
    val options: List<Option>,
) {
    /** One rating: its type (a number, "positive" or "negative"), its label and the question asked after it. */
    class Option(val type: String, val label: String?, val question: String?)

    companion object {
        fun from(data: Map<*, *>?): FeedbackSpecification = FeedbackSpecification(
            id = data?.get("id") as? String ?: "",
            path = data?.get("path") as? String ?: "",
            title = data?.get("title") as? String,
            actionText = data?.get("action-text") as? String,
            helpText = data?.get("help-text") as? String,
            options = (data?.get("options") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map {
                Option(it["type"]?.toString() ?: "", it["label"] as? String, it["question"] as? String)
            },
        )
    }
}
