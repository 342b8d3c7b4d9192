/*
 * Builds a navigation action to the fashion graph. The companion factory wraps a collection id and
 * a level in a private NavDirections, and the navigation component reads that action's id and
 * argument bundle.
 */
package no.fenrivex.bapfashion

import android.os.Bundle
import androidx.navigation.NavDirections

public class FashionGraphDirections private constructor() {
  private data class ToFashionGraph(
    public val collectionId: String,
    public val currentLevel: Int = 0,
  ) : NavDirections {
    public override val actionId: Int = R.id.toFashionGraph

    /**
     * A new Bundle is built on every read. The key strings are the names the receiving side reads
     * the arguments under.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("collectionId", this.collectionId)
        result.putInt("currentLevel", this.currentLevel)
        return result
      }
  }

  public companion object {
    public fun toFashionGraph(collectionId: String, currentLevel: Int = 0): NavDirections =
        ToFashionGraph(collectionId, currentLevel)
  }
}
