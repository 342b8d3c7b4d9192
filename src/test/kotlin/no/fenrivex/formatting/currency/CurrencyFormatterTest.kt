package no.fenrivex.formatting.currency

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Prices in the brand currency, formatted by the locale or, with a forced brand language, by the flavour. */
@RunWith(RobolectricTestRunner::class)
class CurrencyFormatterTest {
    private val nbsp = '\u00A0'

    @After
    fun tearDown() {
        System.clearProperty("nmp.flavor")
        System.clearProperty("nmp.feature.FORCE_BRAND_LANGUAGE")
    }

    @Test
    fun `the locale picks the format and the flavour covers a locale without one`() {
        System.setProperty("nmp.flavor", "dba")

        assertEquals("1${nbsp}234,5$nbsp€", 1234.5.formatBrandCurrency(Locale("fi", "FI")))
        assertEquals("€1,234.5", 1234.5.formatBrandCurrency(Locale.ENGLISH))
        // German has no formatter of its own, so the Danish flavour's is used.
        assertEquals("1.234,5$nbsp€", 1234.5.formatBrandCurrency(Locale.GERMAN))
    }

    @Test
    fun `with a forced brand language the flavour decides, and a range shows the symbol once`() {
        System.setProperty("nmp.feature.FORCE_BRAND_LANGUAGE", "true")
        System.setProperty("nmp.flavor", "blocket")

        assertEquals("100–200$nbsp€", formatBrandCurrency(100, 200, Locale.ENGLISH))
        assertEquals("", (null as Number?).formatBrandCurrency(Locale.ENGLISH))
    }
}
