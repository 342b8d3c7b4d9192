package com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform

import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData

/** The question form widget's reading of its values, which its bottom sheet edits. */
internal object QuestionFormWidget {
    /** The answers by question id; null while no question is answered. */
    fun getAnswers(data: DynamicWidgetData): Map<String, String>? =
        (data.values as? Map<*, *>).orEmpty()
            .mapNotNull { (key, value) -> if (key is String && value is String) key to value else null }
            .toMap()
            .takeIf { it.isNotEmpty() }
}
