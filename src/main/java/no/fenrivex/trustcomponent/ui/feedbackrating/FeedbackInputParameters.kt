/*
 * Holds a trade id together with a user token as one value.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

data class FeedbackInputParameters(val tradeId: String, val userToken: String)
