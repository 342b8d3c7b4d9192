package no.fenrivex.about

/** What the about page acknowledges. */
enum class Acknowledgements(val title: Int) {
    GEOCODING(R.string.about_geocoding_header),
    THIRD_PARTY_LIBRARIES(R.string.about_third_parties),
}
