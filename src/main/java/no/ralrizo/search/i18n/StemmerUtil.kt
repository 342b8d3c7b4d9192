package no.ralrizo.search.i18n

import java.util.Locale

object StemmerUtil {
    /**
     * Stemmer et ord i små bokstaver med stemmeren for gitt språk.
     */
    fun stem(
        word: String,
        language: String = no.ralrizo.search.i18n.language
    ): String = getStemmer(language).stem(word.lowercase(Locale.getDefault()))
}

/**
 * Matching is case-sensitive, and any unlisted code uses the Norwegian stemmer.
 */
private fun getStemmer(language: String): Stemmer = when (language) {
    "da" -> DanishStemmer
    "en" -> EnglishStemmer
    "fi" -> FinnishStemmer
    "nb" -> NorwegianStemmer
    "sv" -> SwedishStemmer
    else -> NorwegianStemmer
}
