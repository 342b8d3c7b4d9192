/*
 * Marks one radio answer as checked inside the additional form field whose uuid matches, by
 * comparing answer texts. It then writes the rebuilt field list back to state in a single reduce.
 */
package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.onRadioClick(
    uuid: String,
    clickedAnswerText: String
) {
    // TODO: Make this concise
    val indexOfAdditionalFormField =
        state.additionalFormFieldList.indexOfFirst { it.uuid == uuid }

    // The uuid must match an existing field; indexOfFirst returns -1 otherwise, and this access
    // would then throw.
    val updatedAnswers =
        state.additionalFormFieldList[indexOfAdditionalFormField].answers.toMutableList().apply {
            indices.forEach {
                // Every answer is rewritten: for answers A, B and C with A checked, clicking C
                // gives false, false, true.
                this[it] =
                    this[it].copy(isChecked = this[it].textContent == clickedAnswerText)
            }
        }

    val updatedAdditionalFormFieldList =
        state.additionalFormFieldList.toMutableList().apply {
            this[indexOfAdditionalFormField] = this[indexOfAdditionalFormField].copy(
                answers = updatedAnswers,
            )
        }

    reduce {
        state.copy(
            additionalFormFieldList = updatedAdditionalFormFieldList
        )
    }
}
