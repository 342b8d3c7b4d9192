package no.fenrivex.favorites.data

/** The kinds of item a favourite folder holds; serverType names it in the favourites API's paths. */
enum class FavoriteItemType(val serverType: String) {
    AD("ad"),
    HOTEL("hotel"),
    ;

    @JvmName("serverTypeName")
    fun getServerType(): String = serverType
}
