/*
 * Defines the navigation actions out of the item page: reporting an ad and opening a map of a
 * point of interest. The private constructor and private classes mean callers only get plain
 * NavDirections from the companion factories. Each action pairs an action resource id with a
 * Bundle that is rebuilt on every read of arguments. The data classes make two actions with equal
 * fields compare equal.
 */
package com.oblera.nmp.job.itempage.newitempage

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.job.itempage.R

class NewJobItemPageFragmentDirections private constructor() {
  private data class ToReportAd(
    val adId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.toReportAd

    override val arguments: Bundle
      get() {
        val __result = Bundle()
        __result.putLong("adId", this.adId)
        return __result
      }
  }

  private data class ToPoiMap(
    val zoomLevel: Int,
    val latitude: Float,
    val longitude: Float,
    val address: String?,
    val adTitle: String?,
    val showPin: Boolean,
    val vertical: String,
    val subVertical: String?
  ) : NavDirections {
    override val actionId: Int = R.id.toPoiMap

    /**
     * The keys must match the destination's argument names. Nullable strings such as address and
     * subVertical are stored as null when they are absent.
     */
    override val arguments: Bundle
      get() {
        val __result = Bundle()
        __result.putInt("zoomLevel", this.zoomLevel)
        __result.putFloat("latitude", this.latitude)
        __result.putFloat("longitude", this.longitude)
        __result.putString("address", this.address)
        __result.putString("adTitle", this.adTitle)
        __result.putBoolean("showPin", this.showPin)
        __result.putString("vertical", this.vertical)
        __result.putString("subVertical", this.subVertical)
        return __result
      }
  }

  companion object {
    fun toReportAd(adId: Long): NavDirections = ToReportAd(adId)

    /**
     * subVertical defaults to null, so toPoiMap(14, 59.9f, 10.7f, null, "Title", true, "job")
     * still gives a complete action.
     */
    fun toPoiMap(
      zoomLevel: Int,
      latitude: Float,
      longitude: Float,
      address: String?,
      adTitle: String?,
      showPin: Boolean,
      vertical: String,
      subVertical: String? = null,
    ): NavDirections = ToPoiMap(zoomLevel, latitude, longitude, address, adTitle, showPin, vertical,
        subVertical)
  }
}
