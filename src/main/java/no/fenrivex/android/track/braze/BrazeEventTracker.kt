package no.fenrivex.android.track.braze

import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

/** Sends the user's actions that the marketing platform acts on (messages, content cards) to Braze as custom events. */
class BrazeEventTracker(private val braze: Braze) {
    fun clickOnVertical(vertical: String) {
        log("click_vertical", "vertical" to vertical)
    }

    fun clickOnJobApply() {
        log("click_job_apply")
    }

    fun clickOnNewFavorite(vertical: String, adId: String) {
        log("add_favorite", "vertical" to vertical, "ad_id" to adId)
    }

    fun clickOnRemoveFavorite(vertical: String, adId: String) {
        log("remove_favorite", "vertical" to vertical, "ad_id" to adId)
    }

    private fun log(event: String, vararg properties: Pair<String, String>) {
        braze.logCustomEvent(event, BrazeProperties().apply { properties.forEach { (key, value) -> addProperty(key, value) } })
    }
}
