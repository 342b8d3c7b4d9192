package com.oblera.nmp.recommerce.shopprofile

import com.google.gson.JsonObject
import no.fenrivex.android.track.pulse.PulseTrackerProvider

/** The Pulse events of a shop's profile page: its view, its tabs and the taps on its contact rows. */
class RecommerceShopProfilePageTracking(private val pulseTracker: PulseTrackerProvider) {
    /** Where on the page a contact element sits, as the events tell them apart. */
    enum class ObjectPosition { Header, ContactTabPhoneNumber, ContactTabShopUrl, ContactTabShopAddress, ContactTabMapView }

    fun trackPageView(shopName: String) = track("View", "ShopProfilePage", shopName, null)

    fun trackClick(elementName: String, shopName: String, position: ObjectPosition?) =
        track("Engagement", elementName, shopName, position)

    private fun track(type: String, name: String, shopName: String, position: ObjectPosition?) {
        pulseTracker.track(JsonObject().apply {
            addProperty("@type", type)
            add("object", JsonObject().apply {
                addProperty("@type", "UIElement")
                addProperty("name", name)
                addProperty("shopName", shopName)
                position?.let { addProperty("position", it.name) }
            })
            addProperty("vertical", "recommerce")
        })
    }
}
