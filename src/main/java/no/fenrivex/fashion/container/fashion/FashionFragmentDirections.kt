/*
 * Gives the fashion fragment one route into the fashion graph, passing collectionId and
 * currentLevel (default 0) through to FashionGraphDirections; the private constructor limits use
 * to the companion.
 */
package no.fenrivex.fashion.container.fashion

import androidx.navigation.NavDirections
import no.fenrivex.bapfashion.FashionGraphDirections

public class FashionFragmentDirections private constructor() {
    public companion object {
        public fun toFashionGraph(collectionId: String, currentLevel: Int = 0): NavDirections =
                FashionGraphDirections.toFashionGraph(collectionId, currentLevel)
    }
}
