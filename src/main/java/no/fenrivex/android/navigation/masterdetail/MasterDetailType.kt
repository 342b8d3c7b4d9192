package no.fenrivex.android.navigation.masterdetail

/** The list that an object page opens beside on a tablet. */
enum class MasterDetailType {
    FAVORITES,
    RECOMMERCE_SEARCH,
    REAL_ESTATE_SEARCH,
    JOB_SEARCH,
    MOBILITY_SEARCH,
    /** Not beside a list: a phone, or a page opened on its own. */
    NONE,
}
