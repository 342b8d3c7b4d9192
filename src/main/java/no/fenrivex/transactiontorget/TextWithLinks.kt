package no.fenrivex.transactiontorget

/** A text whose tags (<title>…</title>) are links; each tag's title names its link. */
data class TextWithLinks(val text: String, val links: List<Link> = emptyList())

data class Link(val title: String, val link: String)

/** A rule an input is checked by: its type (MIN_LENGTH, MAX_LENGTH, MOBILE_PHONE_NUMBER …), its value and the message it shows. */
data class Rule(val type: String, val value: String, val message: String)

data class ValidationRules(val rules: List<Rule> = emptyList())
