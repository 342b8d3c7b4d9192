/*
 * Stems with one shared Lucene Norwegian minimal stemmer, returning the input word cut to the
 * length the stemmer reports.
 */
package no.ralrizo.search.i18n

import org.apache.lucene.analysis.no.NorwegianMinimalStemmer

object NorwegianStemmer : Stemmer {
    private val MINIMAL_STEMMER = NorwegianMinimalStemmer(1)
    override fun stem(word: String): String {
        return word.take(MINIMAL_STEMMER.stem(word.toCharArray(), word.length))
    }
}
