/*
 * The common contract of the per-language stemmer objects: it maps a word to its stem.
 */
package no.ralrizo.search.i18n

interface Stemmer {
    fun stem(word: String): String
}
