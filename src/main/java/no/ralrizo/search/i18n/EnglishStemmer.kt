package no.ralrizo.search.i18n

import org.apache.lucene.analysis.en.EnglishMinimalStemmer

object EnglishStemmer : Stemmer {
    private val MINIMAL_STEMMER = EnglishMinimalStemmer()
    override fun stem(word: String): String {
        // Returns the input's prefix of the length that stem reports.
        return word.take(MINIMAL_STEMMER.stem(word.toCharArray(), word.length))
    }
}
