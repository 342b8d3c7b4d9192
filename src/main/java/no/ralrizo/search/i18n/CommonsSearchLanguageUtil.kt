/*
 * Loads the commons-search-i18n bundle for NMP_LANGUAGE and NMP_COUNTRY (default nb_NO) and
 * translates keys, returning the key itself when it is missing.
 */
package no.ralrizo.search.i18n

import java.util.Locale
import java.util.ResourceBundle

val language = System.getenv("NMP_LANGUAGE") ?: "nb"

val country = System.getenv("NMP_COUNTRY") ?: "NO"

var languageBundle: ResourceBundle = ResourceBundle.getBundle("i18n/commons-search-i18n", Locale(language, country))

fun String.i18n(): String = if (languageBundle.containsKey(this)) languageBundle.getString(this) ?: this else this

@JvmName("i18nOf")
fun i18n(key: String): String = key.i18n()
