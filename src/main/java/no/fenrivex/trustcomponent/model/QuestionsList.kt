/*
 * Holds a feedback form that Jackson reads from JSON. It carries the asking party's trade role,
 * the questions and a free-text review flag. When the transactional, shipping and
 * textReviewEnabled booleans are absent, their defaults apply.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class QuestionsList(
    @JsonProperty("id")
    val feedbackKey: String,

    @JsonProperty("itemExternalId")
    val itemId: String?,

    @JsonProperty("textReviewEnabled")
    val textReviewEnabled: Boolean = true,

    @JsonProperty("questions")
    val questions: List<Question>?,

    @JsonProperty("status")
    val status: FeedbackStatus?,

    @JsonProperty("trade")
    val trade: FeedbackTrade?,

    @JsonProperty("tradeRole")
    val tradeRole: Role,

    @JsonProperty("transactional")
    val transactional: Boolean = false,

    @JsonProperty("shipping")
    val shipping: Boolean = false,

    @JsonProperty("vertical")
    val vertical: String?,

    @JsonProperty("tracking")
    val tracking: Tracking?,
) {

    /**
     * True only for BUYER, so SELLER gives false.
     */
    fun isRoleBuyer() = tradeRole == Role.BUYER

    enum class FeedbackStatus {
        @JsonProperty("OPEN")
        OPEN,

        @JsonProperty("VETTING_PENDING")
        VETTING_PENDING,

        @JsonProperty("DECLINED")
        DECLINED,

        @JsonProperty("FINISHED")
        FINISHED,

        @JsonProperty("REMOVED")
        REMOVED,
    }

    /**
     * Keeps the text after the last colon, so "a:b:123" gives "123". An id with no colon comes
     * back whole, and a null itemId gives null.
     */
    fun adId(): String? = itemId?.substringAfterLast(":")
}
