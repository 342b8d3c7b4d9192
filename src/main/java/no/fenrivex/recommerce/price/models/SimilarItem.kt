/*
 * Compose-stable similar item; id gets a new random UUID on each construction unless one is
 * passed.
 */
package no.fenrivex.recommerce.price.models

import androidx.compose.runtime.Immutable
import java.util.UUID

@Immutable
data class SimilarItem(
    val id: String = UUID.randomUUID().toString(),
    val itemId: Int,
    val imageUris: List<String>,
    val label: String,
    val price: Int,
)
