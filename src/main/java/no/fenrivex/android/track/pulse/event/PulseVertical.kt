/*
 * Holds a vertical and an optional subvertical, both lowercased on creation. The constructor is
 * private, so code outside the class builds instances through the companion invoke and makeCopy.
 */
package no.fenrivex.android.track.pulse.event

import no.fenrivex.androidutils.ui.toLowerCase
import java.io.Serializable

/**
 * Vertical (Category:Subcategory) data class holder used in every Pulse event
 */
data class PulseVertical private constructor(
    val vertical: String,
    val subVertical: String? = null
    ) : Serializable {
    companion object {
        operator fun invoke(vertical: String, subVertical: String? = null) =
            PulseVertical(vertical.lowercase(), subVertical?.toLowerCase())
    }

    /**
     * Returns a new instance with both values replaced and lowercased, like invoke.
     */
    fun makeCopy(
        vertical: String,
        subVertical: String? = null
    ) = copy(vertical.lowercase(), subVertical?.toLowerCase())
}
