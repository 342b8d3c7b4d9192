package no.fenrivex.android.consent

/** One consent the user can switch on or off, as the privacy settings list it. */
data class ConsentSetting(
    val id: String,
    val content: Content,
    val enabled: Boolean,
) {
    data class Content(val title: String, val description: String = "")

    fun isEnabled(): Boolean = enabled
}

/** The consents of one category, listed under [categoryTitle]. */
data class ConsentCategorySettings(
    val categoryTitle: String,
    val settings: List<ConsentSetting>,
)
