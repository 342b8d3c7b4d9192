/*
 * Defines the colors, each with a numeric id, a localized standard name, a hex code, localized
 * variant names and an optional case-insensitive regex for inflected forms. The companion collects
 * every name into one set and looks colors up by name or by id.
 */
package no.ralrizo.search

import java.util.Locale

import no.ralrizo.search.i18n.i18n

enum class Color(
	val id: Int,
    val standardized: String,
    val hexCode: String,
    val variants: List<String> = listOf(),
	private val normalizeString: String? = "($standardized" + "t|" + "$standardized" + "e)",
	val alwaysAddVariants: Boolean = false,
	val normalizeRegex: Regex? = normalizeString?.let {Regex(it, RegexOption.IGNORE_CASE)}
) {

	Beige(5, i18n("beige"), "F5F5DC", i18n("beige_variants").toVariants()),
    Blue(10, i18n("blue"), "000080", i18n("blue_variants").toVariants(), "blått|blåe"),
    Brown(12, i18n("brown"), "A52A2A", i18n("brown_variants").toVariants()),
    Multicolored(1, i18n("multicolored"), "FFFFFF", i18n("multicolored_variants").toVariants()),
	Green(11, i18n("green"), "008000", i18n("green_variants").toVariants(), "grønt|grønne"),
	Gray(3, i18n("gray"), "808080", i18n("gray_variants").toVariants(), "gråe|grått"),
	Yellow(6, i18n("yellow"), "CCCC00", i18n("yellow_variants").toVariants()),
	Gold(14, i18n("gold"), "FFD700", i18n("gold_variants").toVariants()),
	White(4, i18n("white"), "FFFFFF", i18n("white_variants").toVariants()),
	Purple(15, i18n("purple"), "800080", i18n("purple_variants").toVariants()),
	Orange(7, i18n("orange"), "FFA500", i18n("orange_variants").toVariants(), null),
	Pink(9, i18n("pink"), "FFC0CB", i18n("pink_variants").toVariants()),
	Red(8, i18n("red"), "AA0000", i18n("red_variants").toVariants()),
	Black(2, i18n("black"), "000000", i18n("black_variants").toVariants(), "svarte|sorte", true),
	Silver(13, i18n("silver"), "C0C0C0", i18n("silver_variants").toVariants())
	;

	companion object {

        val allVariants = values().flatMap { it.variants + it.standardized }.toSet()

	    fun fromString(str: String): Color {
	        val s = str.lowercase(Locale.ROOT)
	        // Only the input is lowercased; first throws NoSuchElementException when no standard
	        // name or variant matches, as fromId does for an unknown id.
	        return values().first{it.standardized == s || it.variants.contains(s)}
	    }

		fun fromId(id: Int): Color {
			return values().first{it.id == id}
		}
	}
}

/**
 * Removes every "N/A", splits on commas, then trims, lowercases and drops blanks, so " A, b ,"
 * gives [a, b].
 */
private fun String.toVariants(): List<String> =
    this.replace("N/A", "").split(",").map {it.trim().lowercase(Locale.ROOT)}.filter{it.isNotEmpty()}
