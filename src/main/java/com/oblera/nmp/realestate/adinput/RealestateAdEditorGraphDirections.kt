/*
 * Builds the navigation actions for the real estate ad editor graph. Each companion function wraps
 * its arguments in a private NavDirections data class. That class reports a fixed action id and
 * puts the arguments into a Bundle under fixed keys each time arguments is read.
 */
package com.oblera.nmp.realestate.adinput

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem

import java.io.Serializable

import no.fenrivex.android.domain.AdInputEditorParams

class RealestateAdEditorGraphDirections private constructor() {
  private data class ToEditor(
    public val params: AdInputEditorParams,
    public val adId: Long = -1L,
    public val adType: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.toEditor

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check uses the declared class, not the runtime object. Parcelable is tested first,
        // so a type implementing both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          // This is thrown only when arguments is read, not when ToEditor is built.
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // When no id was given, the default -1L is written, so the receiving side always finds an
        // "adId" entry.
        result.putLong("adId", this.adId)
        result.putString("adType", this.adType)
        return result
      }
  }

  private data class ToImageSorting(
    public val imageItems: Array<ImageItem>
  ) : NavDirections {
    public override val actionId: Int = R.id.toImageSorting

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The array is stored by reference under "imageItems", and an empty array is passed
        // through as empty.
        result.putParcelableArray("imageItems", this.imageItems)
        return result
      }
  }

  companion object {
    public fun toEditor(
      params: AdInputEditorParams,
      adId: Long = -1L,
      adType: String? = null
    ): NavDirections = ToEditor(params, adId, adType)

    public fun toImageSorting(imageItems: Array<ImageItem>): NavDirections =
        ToImageSorting(imageItems)
  }
}
