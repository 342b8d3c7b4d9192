/*
 * Stems with one shared Lucene Finnish light stemmer, returning the word cut to the length it
 * reports.
 */
package no.ralrizo.search.i18n

import org.apache.lucene.analysis.fi.FinnishLightStemmer

object FinnishStemmer : Stemmer {
    private val MINIMAL_STEMMER = FinnishLightStemmer()
    override fun stem(word: String): String {
        return word.take(MINIMAL_STEMMER.stem(word.toCharArray(), word.length))
    }
}
