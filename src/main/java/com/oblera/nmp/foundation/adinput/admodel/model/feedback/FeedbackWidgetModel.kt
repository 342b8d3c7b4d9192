package com.oblera.nmp.foundation.adinput.admodel.model.feedback

import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/**
 * The editor form's invitation to give feedback, read from the widget's [data] as the form sends it: its id and its
 * entry (title, body and the button's "action-text"), and what it asks when tapped (its "feedback").
 */
class FeedbackWidgetModel(
    widgetType: WidgetType,
    data: Map<String, Any?>,
) : AdInputWidgetModel(data["id"] as? String ?: "", widgetType) {

    /** What the form shows before the user is asked: an optional title and body, and the button's text. */
    class Entry(val title: String?, val body: String?, val actionText: String)

    val entry: Entry = (data["entry"] as? Map<*, *>).let { entry ->
        Entry(
            title = entry?.get("title") as? String,
            body = entry?.get("body") as? String,
            actionText = entry?.get("action-text") as? String ?: "",
        )
    }

    val feedback: FeedbackSpecification = FeedbackSpecification.from(data["feedback"] as? Map<*, *>)
}
