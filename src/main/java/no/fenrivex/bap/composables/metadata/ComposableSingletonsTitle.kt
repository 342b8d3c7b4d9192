/*
 * Keeps one composable lambda that shows Title with fixed text in the Title3 style;
 * composableLambdaInstance creates the instance once, and it is reused from this object.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$TitleKt` {
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$1136704451`: @Composable () -> Unit = composableLambdaInstance(
        1136704451,
        false,
    ) @Composable {
        Title(
            title = "Beskrivelse av varen",
            style = WarpTextStyle.Title3,
        )
    } as @Composable () -> Unit
}
