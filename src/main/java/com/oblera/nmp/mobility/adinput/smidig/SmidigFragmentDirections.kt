/*
 * Exposes this fragment's navigation actions by forwarding each call, with its arguments
 * unchanged, to SmidigNativeGraphDirections.
 */
package com.oblera.nmp.mobility.adinput.smidig

import androidx.navigation.NavDirections
import com.oblera.nmp.mobility.adinput.SmidigNativeGraphDirections
import no.fenrivex.android.domain.AdInType

/**
 * The private constructor means this class is never instantiated and serves only as a holder for
 * its companion functions.
 */
public class SmidigFragmentDirections private constructor() {
  public companion object {
    public fun toAdinputSmidig(
      adId: Long,
      adType: AdInType,
      adRevision: Long,
      smidigPath: String,
    ): NavDirections = SmidigNativeGraphDirections.toAdinputSmidig(
        adId,
        adType,
        adRevision,
        smidigPath
      )

    /**
     * A null smidigScreenId is passed through as is.
     */
    public fun toAdInputSmidigNative(smidigArgs: SmidigArgs,
        smidigScreenId: String?): NavDirections =
        SmidigNativeGraphDirections.toAdInputSmidigNative(smidigArgs, smidigScreenId)
  }
}
