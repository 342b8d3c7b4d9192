/*
 * Provides the navigation action to the ad-management graph: the companion factory wraps ad id,
 * title and image URL in a private NavDirections.
 */
package com.oblera.nmp.foundation.adinput.entrypoints

import android.os.Bundle

import androidx.navigation.NavDirections

class FoundationAdManagementGraphDirections private constructor() {
  private data class ToFoundationAdManagementGraph(
    val adId: Long,
    val title: String,
    val imageUrl: String
  ) : NavDirections {
    override val actionId: Int = R.id.toFoundationAdManagementGraph

    /**
     * Builds a new Bundle on each read; these keys must match the argument names the destination
     * reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }

  companion object {
    fun toFoundationAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String
    ): NavDirections = ToFoundationAdManagementGraph(adId, title, imageUrl)
  }
}
