/*
 * Converts the picker's ad id and mode between a Bundle and a typed object. toBundle writes both
 * keys, and fromBundle checks each key before reading it, using putNavArg and getNavArg for the
 * Mode.
 */
package com.talvimex.communication.convopicker

import android.os.Bundle
import androidx.navigation.NavArgs
import com.talvimex.communication.convopicker.domain.Mode
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.putNavArg

/**
 * The arguments of the convo_picker_fragment destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class ConvoPickerFragmentArgs(
    val adId: Long,
    val mode: Mode,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("adId", adId)
            putNavArg("mode", mode)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConvoPickerFragmentArgs {
            // Set before any read so the bundle can load this module's classes when it unpacks
            // values.
            bundle.classLoader = ConvoPickerFragmentArgs::class.java.classLoader
            // Without this check, a missing key would read as 0; require throws
            // IllegalArgumentException with the message instead.
            require(bundle.containsKey("adId")) {
                "Required argument \"adId\" is missing and does not have an android:defaultValue"
            }
            val adId: Long = bundle.getLong("adId")
            require(bundle.containsKey("mode")) {
                "Required argument \"mode\" is missing and does not have an android:defaultValue"
            }
            val mode: Mode = bundle.getNavArg<Mode>("mode")
            return ConvoPickerFragmentArgs(adId, mode)
        }
    }
}
