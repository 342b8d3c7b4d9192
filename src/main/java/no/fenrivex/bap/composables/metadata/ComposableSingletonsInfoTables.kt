/*
 * Keeps one composable lambda that shows MetadataTable with a fixed ad id and a date already
 * written as display text; it is created once and reused from this object.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$InfoTablesKt` {
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$432407044`: @Composable () -> Unit = composableLambdaInstance(
        432407044,
        false,
    ) @Composable {
        MetadataTable(
            adId = 1234567L,
            displayDate = "15. okt. 2023, 11:58",
        )
    } as @Composable () -> Unit
}
