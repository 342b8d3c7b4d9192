/*
 * Stems with a new Snowball Danish stemmer per call, keeping the word's prefix of the stemmed
 * length.
 */
package no.ralrizo.search.i18n

object DanishStemmer : Stemmer {
    override fun stem(word: String): String {
        val stemmer = org.tartarus.snowball.ext.DanishStemmer()
        stemmer.setCurrent(word)
        stemmer.stem()
        return word.take(stemmer.currentBufferLength)
    }
}
