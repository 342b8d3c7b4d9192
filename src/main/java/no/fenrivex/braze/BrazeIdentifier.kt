package no.fenrivex.braze

/** Who a [BrazeRegistrar] registers with Braze: the account service's user id, and the marketplace's where it is used. */
sealed class BrazeIdentifier {
    abstract val spidUserId: String?

    data class SpidBrazeIdentifier(override val spidUserId: String?) : BrazeIdentifier()

    data class FinnBrazeIdentifier(override val spidUserId: String?, val finnUserId: String) : BrazeIdentifier()
}
