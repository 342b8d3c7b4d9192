/*
 * Feeds false, then true, to a parameterized Compose preview, which renders once per value.
 */
package no.fenrivex.ui.components.compose.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class BooleanPreviewParameterProvider : PreviewParameterProvider<Boolean> {
    override val values: Sequence<Boolean> = sequenceOf(false, true)
}
