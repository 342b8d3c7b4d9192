package com.oblera.nmp.foundation.adinput.admodel.model

import com.oblera.nmp.foundation.adinput.admodel.WidgetType

/** A warning or alert in the ad editor's form: its [description] and, when both are given, a link ([urlLabel], [url]). */
class AttentionWidgetModel(
    id: String,
    widgetType: WidgetType,
    val description: String? = null,
    val url: String? = null,
    val urlLabel: String? = null,
    label: String? = null,
    hidden: Boolean = false,
) : AdInputWidgetModel(id, widgetType, label, hidden = hidden)
