package com.oblera.nmp.foundation.adinput.admodel.model

import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel

/** A form of questions, each answered by picking one option; its children are the questions. */
class QuestionFormWidgetModel(
    id: String,
    val questions: List<SelectWidgetModel>,
    val description: String? = null,
    label: String? = null,
    helpText: String? = null,
    hidden: Boolean = false,
) : AdInputWidgetModel(id, WidgetType.COMPLEX, label, helpText, hidden, children = questions)
