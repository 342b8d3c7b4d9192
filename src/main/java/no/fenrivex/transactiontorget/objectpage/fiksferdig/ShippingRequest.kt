/*
 * Models whether shipping was requested; only a request carries a mutable failure flag.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

sealed class ShippingRequest {
    data object NoRequest : ShippingRequest()

    data class Requested(
        var requestFailed: Boolean,
    ) : ShippingRequest()
}
