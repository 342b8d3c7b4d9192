/*
 * Sealed, so a when over incoming feedback entries can be exhaustive.
 */
package com.oblera.nmp.trust.feedback.model

sealed interface IncomingFeedbackItemData {
}
