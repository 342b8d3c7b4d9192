package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.responses.GetAllAdDataModel

/** The calling code a phone number gets when the draft gives none (Norway's). */
internal const val NO_INTERNATIONAL_CALLING_CODE_ID = 47

/** How many files an application holds at most, the CV included. */
internal const val MAX_ATTACHMENT_ALLOWED_COUNT = 10

/** The longest request the applicant can write to the AI letter assistant. */
internal const val AI_APPLICATION_LETTER_INPUT_MAX_LENGTH = 500

/** How long the assistant's conversation waits for its new entry to lay out before it scrolls, with the keyboard open and without. */
internal const val AI_APPLICATION_LETTER_THOUGHTS_REACTION_TIMER = 300L
internal const val AI_APPLICATION_LETTER_THOUGHTS_REACTION_TIMER_FOR_REGULAR_CHAT = 100L

/** An attachment type that holds a CV. */
internal fun String.isCV() = this == "CV"

/** Whether the draft already gives every field of the general info step (names, e-mail and phone). */
internal fun isStep1FilledByDefault(model: GetAllAdDataModel) =
    model.prefill?.let { listOf(it.firstname, it.lastname, it.email, it.phone).none { field -> field.isNullOrBlank() } } ?: false

/** The general info the application and its draft send: names, e-mail, and the phone number with its calling code (none without a number). */
internal fun reduceUserToInput(
    phoneNumber: com.talvimex.job.apply.data.model.PhoneNumberStringWithValidityInfo,
    firstName: com.talvimex.job.apply.data.model.StringWithValidityInfo,
    lastName: com.talvimex.job.apply.data.model.StringWithValidityInfo,
    email: com.talvimex.job.apply.data.model.StringWithValidityInfo,
) = com.talvimex.job.apply.data.model.JobGeneralInfoData(
    firstName = firstName.text,
    lastName = lastName.text,
    email = email.text,
    phone = phoneNumber.number.takeIf { it.isNotBlank() }?.let { "${phoneNumber.plusSign}${phoneNumber.prefix}$it" },
)
