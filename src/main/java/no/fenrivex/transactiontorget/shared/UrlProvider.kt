package no.fenrivex.transactiontorget.shared

/** The app's pages that the transaction screens link to. */
object UrlProvider {
    enum class Destination(val url: String) {
        MY_ADDS("app://foundation-adinput/my_ads"),
    }

    fun getUrl(destination: Destination): String = destination.url
}
