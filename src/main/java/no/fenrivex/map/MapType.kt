package no.fenrivex.map

import android.content.Context
import androidx.annotation.StringRes

/** The map layers a map view offers: the map SDK's own, or the app's tiles (FinnTileFetcher). */
enum class MapType(@StringRes private val label: Int) {
    GOOGLE_DEFAULT(R.string.map),
    GOOGLE_SATELLITE(R.string.satellite),
    GOOGLE_TERRAIN(R.string.terrain),
    FINN_DEFAULT(R.string.map),
    FINN_AERIAL(R.string.aerial),
    FINN_HYBRID(R.string.hybrid);

    fun getLabel(context: Context): String = context.getString(label)
}
