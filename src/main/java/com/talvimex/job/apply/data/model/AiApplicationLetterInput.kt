package com.talvimex.job.apply.data.model

/** One exchange with the AI application letter assistant as the app keeps it: what the user asked and what the model answered. */
data class InteractionInput(
    val userAction: String?,
    val userFreetext: String?,
    val modelExplanation: String?,
    val modelText: String?,
)

/** What the user asks the assistant: a quick action or free text. */
data class UserRequestInput(val action: String?, val freetext: String?)

/** What the assistant answered: the letter and its explanation. */
data class ModelResponseInput(val explanation: String, val text: String)

/** One earlier exchange, as the mutation GenerateApplicationLetter takes it. */
data class AgentInteractionInput(val userRequest: UserRequestInput, val modelResponse: ModelResponseInput)

/** The input of the mutation GenerateApplicationLetter. */
data class ApplicationLetterGenerationInput(
    val adId: String,
    val userRequest: UserRequestInput?,
    val history: List<AgentInteractionInput>?,
)
