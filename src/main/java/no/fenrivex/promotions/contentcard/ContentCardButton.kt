/*
 * Pairs a button label with its link string, as an immutable value for Compose.
 */
package no.fenrivex.promotions.contentcard

import androidx.compose.runtime.Immutable

@Immutable
data class ContentCardButton(
    val text: String,
    val link: String
)
