/*
 * Holds an immutable reply with its id, text and a required reply date.
 */
package com.oblera.nmp.trust.feedback.model

import java.util.Date

data class ReplyData(
    val id: String,
    val text: String,
    val replyDate: Date,
)
