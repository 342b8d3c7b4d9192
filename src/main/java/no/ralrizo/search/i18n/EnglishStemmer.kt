package no.ralrizo.search.i18n

import org.apache.lucene.analysis.en.EnglishMinimalStemmer

object EnglishStemmer : Stemmer {
    private val MINIMAL_STEMMER = EnglishMinimalStemmer()
    override fun stem(word: String): String {
        // Returns the stemmed buffer's prefix of the length that stem reports.
        val buffer = word.toCharArray()
        return String(buffer, 0, MINIMAL_STEMMER.stem(buffer, word.length))
    }
}
