/*
 * Checks StemmerUtil.stem for Norwegian, Swedish, Danish, Finnish and English words. It also
 * checks that input is lowercased and that unknown or omitted languages use the Norwegian rules.
 */
package no.ralrizo.search.i18n

import org.junit.Assert.assertEquals
import org.junit.Test

class StemmerUtilTest {
    /**
     * Stems each word with the same language code and keeps the order of the words.
     */
    private fun stems(language: String, vararg words: String) = words.map { StemmerUtil.stem(it, language) }

    @Test
    fun `each language stems with its own rules`() {
        assertEquals(listOf("bil", "bil", "sykkel", "stol"), stems("nb", "biler", "bilene", "sykkelen", "stoler"))
        assertEquals(listOf("bil", "bil", "flick"), stems("sv", "bilar", "bilarna", "flickor"))
        assertEquals(listOf("bil", "cykl", "hus"), stems("da", "bilerne", "cyklerne", "huse"))
        assertEquals(listOf("auto", "auto", "talo"), stems("fi", "autot", "autoja", "taloissa"))
        assertEquals(listOf("car", "bicycle", "pony"), stems("en", "cars", "bicycles", "ponies"))
    }

    @Test
    fun `words are lowercased and unknown languages and the default use the Norwegian stemmer`() {
        // "xx" is no known code, yet BILER and Hester are stemmed as lowercased Norwegian.
        assertEquals(listOf("bil", "hest"), stems("xx", "BILER", "Hester"))
        // Without a language argument, Norwegian is used.
        assertEquals("bil", StemmerUtil.stem("Bilene"))
    }
}
