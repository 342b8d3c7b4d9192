/*
 * Holds the drawn search polygon as an active or inactive list of points. It is Parcelable so it
 * can be saved and restored with UI state.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import kotlinx.parcelize.Parcelize
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Immutable
public sealed interface PolygonState : Parcelable {
    public val polygon: List<PolygonLatLng>

    @Parcelize
    @Immutable
    public data class Active(override val polygon: List<PolygonLatLng> = emptyList()) : PolygonState

    @Parcelize
    @Immutable
    public data class Inactive(override val polygon: List<PolygonLatLng> = emptyList()) : PolygonState

    /**
     * Returns true only for Active with at least one point; an Inactive state that has points
     * still returns false.
     */
    public fun isActiveAndNotNull(): Boolean = this is Active && polygon.isNotNullOrEmpty()
}
