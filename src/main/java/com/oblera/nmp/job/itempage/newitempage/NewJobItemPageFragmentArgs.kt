/*
 * Holds the item page's single required argument, adId, and converts it to and from a Bundle and a
 * SavedStateHandle under the key "adId". Both readers throw IllegalArgumentException when the key
 * is absent. The handle reader also rejects a stored null, because the Long argument has no null
 * form.
 */
package com.oblera.nmp.job.itempage.newitempage

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class NewJobItemPageFragmentArgs(
  val adId: Long
) : NavArgs {
  @Suppress("CanBeVal", "LocalVariableName")
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putLong("adId", this.adId)
    return __result
  }

  @Suppress("CanBeVal", "LocalVariableName")
  fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result["adId"] = this.adId
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewJobItemPageFragmentArgs {
      // This makes any parcelled contents unmarshal with this class's loader before keys are read.
      bundle.setClassLoader(NewJobItemPageFragmentArgs::class.java.classLoader)
      val __adId : Long
      // The containsKey check is needed because getLong returns 0 for an absent key. Without it, a
      // missing id would silently become ad 0.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      return NewJobItemPageFragmentArgs(__adId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        NewJobItemPageFragmentArgs {
      val __adId : Long?
      if (savedStateHandle.contains("adId")) {
        // The value is read as Long? because a SavedStateHandle can hold null under a present key.
        // That case is handled just below.
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      return NewJobItemPageFragmentArgs(__adId)
    }
  }
}
