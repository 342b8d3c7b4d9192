package no.fenrivex.transactiontorget

/** A text whose tags (<title>…</title>) are links; each tag's title names its link. */
data class TextWithLinks(val text: String, val links: List<Link> = emptyList())

data class Link(val title: String, val link: String)

/** A rule an input is checked by: its type (MIN_LENGTH, MAX_LENGTH, MOBILE_PHONE_NUMBER …), its value and the message it shows. */
data class Rule(val type: String, val value: String, val message: String)

data class ValidationRules(val rules: List<Rule> = emptyList())

/** Shows [text] with each tag of [links] (<title>…</title>) as a link that opens its address. */
fun android.widget.TextView.parseInlineLinks(text: String, links: List<Link>) {
    val shown = android.text.SpannableStringBuilder()
    var last = 0
    Regex("<([\\w-]+)>(.*?)</\\1>").findAll(text).forEach { match ->
        shown.append(text, last, match.range.first)
        val start = shown.length
        shown.append(match.groupValues[2])
        links.firstOrNull { it.title == match.groupValues[1] }?.let {
            shown.setSpan(android.text.style.URLSpan(it.link), start, shown.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        last = match.range.last + 1
    }
    shown.append(text, last, text.length)
    setText(shown)
    movementMethod = android.text.method.LinkMovementMethod.getInstance()
}

fun android.widget.TextView.parseInlineLinks(textWithLinks: TextWithLinks) = parseInlineLinks(textWithLinks.text, textWithLinks.links)

@JvmName("parseInlineLinksOf")
fun parseInlineLinks(textView: android.widget.TextView, textWithLinks: TextWithLinks) = textView.parseInlineLinks(textWithLinks)
