package no.fenrivex.dna.util

import android.view.View
import androidx.core.content.ContextCompat
import no.fenrivex.dna.R

/** Gives a view the design system's primary background colour. */
fun usePrimaryBackground(view: View) {
    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.legacy_support_warp_background_primary))
}
