/*
 * Holds a review with a float score and a role; its name, date and text may be null.
 */
package com.oblera.nmp.trust.feedback.model

import java.util.Date

data class ReviewData(
    val id: String,
    val score: Float,
    val name: String?,
    val role: Role,
    val date: Date?,
    val reviewText: String?,
)
