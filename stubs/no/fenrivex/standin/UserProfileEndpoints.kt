/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the ad contact endpoints of
 * ObjectUserProfileService, answered from the ads and messages the server holds.
 */
package no.fenrivex.standin

internal object UserProfileEndpoints {
    fun register(server: GwStandInServer) = with(server) {
        // How to contact the seller; whether the caller owns the ad depends on who is logged in.
        route("ad-contact-config", "GET", "/contact/ads/(\\d+)") { call ->
            val ad = data.ads.getValue(call.groups[0].toLong())
            json(
                """{"type":"${ad.contactType}","isOwner":${ad.ownerId == call.userId},""" +
                    """"eidStatus":"${if (ad.eidRequired) "REQUIRED" else "NOT_REQUIRED"}","trackingCategory":"${ad.trackingCategory}"}""",
            )
        }
        // Keeps the e-mail for the seller; a message needs text and a reply address.
        route("ad-contact-email", "POST", "/contact/ads/(\\d+)/email") { call ->
            val ad = data.ads.getValue(call.groups[0].toLong())
            val text = call.query("message").orEmpty()
            val email = call.query("contactEmail").orEmpty()
            if (text.isBlank() || !email.contains('@')) {
                json("""{"error":"message and contactEmail are required"}""", 400)
            } else {
                data.messages += GwData.Message(ad.id, call.userId, text, email, call.query("phoneNumber"))
                empty(204)
            }
        }
        // A user may see the seller's contact details once they have written to the seller.
        route("CONSUMER-RISK-ASSESSMENT", "GET", "/users/(\\d+)/contact_info_access") { call ->
            val loginId = call.groups[0].toLong()
            val adId = call.query("ad_id")?.toLongOrNull() ?: 0L
            val contacted = data.messages.any { it.adId == adId && it.fromUserId == loginId }
            json(if (contacted) "\"ALLOW\"" else "\"DENY\"")
        }
    }
}
