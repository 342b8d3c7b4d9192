package no.fenrivex.androidutils.ui

import java.util.Locale

/** Lower case by the device's locale. */
fun String.toLowerCase(): String = lowercase(Locale.getDefault())

/** Upper case by the device's locale. */
fun String.toUpperCase(): String = uppercase(Locale.getDefault())

/** The text with its first letter in upper case. */
fun String.capitalize(): String = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/** Each space-separated word with its first letter in upper case. */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { it.capitalize() }

/** Only the digits of [text]. */
fun digitsOrEmpty(text: String): String = text.filter { it.isDigit() }

@JvmName("digitsOrEmptyOf")
fun String.digitsOrEmpty(): String = digitsOrEmpty(this)

/** Runs [block] with [value] when it is neither null nor empty. */
inline fun invokeForNonEmpty(value: String?, block: (String) -> Unit) {
    if (!value.isNullOrEmpty()) block(value)
}
