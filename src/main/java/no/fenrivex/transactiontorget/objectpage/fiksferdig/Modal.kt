/*
 * Holds a modal's title, link text and bullet points, each nullable.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

data class Modal(
    val linkText: String?,
    val points: List<String>?,
    val title: String?,
)
