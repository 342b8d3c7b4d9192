package no.fenrivex.transactiontorget

/** A phone number field holds a number when its text reads as one. */
fun Long?.isValidNumber(): Boolean = this != null

/** The first of [rules] that this name breaks (too short, too long, or not matching its pattern), null when it keeps them all. */
private fun String.brokenNameRule(rules: ValidationRules): Rule? = rules.rules.firstOrNull { rule ->
    val name = trim()
    when (rule.type) {
        "MIN_LENGTH" -> name.length < (rule.value.toIntOrNull() ?: 0)
        "MAX_LENGTH" -> name.length > (rule.value.toIntOrNull() ?: Int.MAX_VALUE)
        "REGEX", "PATTERN" -> !Regex(rule.value).matches(name)
        else -> false
    }
}

fun String.hasValidName(rules: ValidationRules): Boolean = isNotBlank() && brokenNameRule(rules) == null

@JvmName("hasValidNameOf")
fun hasValidName(name: String, rules: ValidationRules): Boolean = name.hasValidName(rules)

/** The message of the rule this name breaks; the first rule's message for a blank name. */
fun String.getErrorMessage(rules: ValidationRules): String? =
    brokenNameRule(rules)?.message ?: rules.rules.firstOrNull()?.message.takeIf { isBlank() }

/** A phone number's rules: its least and greatest length, and the message a wrong number shows. */
fun getPhoneNumberRules(rules: ValidationRules): Triple<Int?, Int?, String?> = Triple(
    rules.rules.firstOrNull { it.type == "MIN_LENGTH" }?.value?.toIntOrNull(),
    rules.rules.firstOrNull { it.type == "MAX_LENGTH" }?.value?.toIntOrNull(),
    rules.rules.firstOrNull { it.type == "MOBILE_PHONE_NUMBER" }?.message ?: rules.rules.firstOrNull()?.message,
)

/** The transaction API's error body of this failed call, with the call's status when the body names none. */
fun retrofit2.HttpException.getErrorResponse(): ErrorResponse? =
    response()?.errorBody()?.string()?.takeIf { it.isNotBlank() }
        ?.let { no.fenrivex.json.JsonUtils.objectMapper.readValue(it, ErrorResponse::class.java) }
        ?.let { if (it.httpStatusCode == null) it.copy(httpStatusCode = code()) else it }
