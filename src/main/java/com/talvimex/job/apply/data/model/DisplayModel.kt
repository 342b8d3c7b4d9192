package com.talvimex.job.apply.data.model

/** One turn of the AI application letter conversation as the assistant's list shows it. */
data class DisplayModel(val interaction: InteractionInput)

/** The quick action a turn asked for, found by the action the request sent (its query or its name). */
val InteractionInput.quickAction: AiApplicationLetterQuickAction?
    get() = AiApplicationLetterQuickAction.entries.firstOrNull { it.actionQuery == userAction || it.name == userAction }

/** Whether the turn holds something the user asked: free text or a quick action. */
val InteractionInput.isUserInputTextPresent: Boolean
    get() = !userFreetext.isNullOrBlank() || !userAction.isNullOrBlank()
