/*
 * Supplies the networking library's FlavorTypeProvider with a fixed flavor string.
 */
package com.oblera.nmp.flavor

import no.fenrivex.android.networking.FlavorTypeProvider

object NmpFlavorTypeProvider : FlavorTypeProvider {
    override val flavor: String = "tori"
}
