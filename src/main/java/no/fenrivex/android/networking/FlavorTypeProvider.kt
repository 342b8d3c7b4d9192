package no.fenrivex.android.networking

/** Names the app's brand in the "x-nmp-app-brand" header. */
interface FlavorTypeProvider {
    val flavor: String
}
