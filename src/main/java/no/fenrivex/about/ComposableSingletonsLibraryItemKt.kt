/*
 * Holds one composable lambda that shows the 16dp external-link drawable as a Material3 Icon. Its
 * content description is null, so accessibility services treat it as decorative.
 */
package no.fenrivex.about

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$LibraryItemKt` {
  val `lambda$1619023499`: @Composable () -> Unit = {
      Icon(
        painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_external_link_16dp),
        contentDescription = null,
      )

    }
}
