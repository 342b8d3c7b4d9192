/*
 * Jackson maps one announcement from JSON into its type, alert type, title, message and optional
 * read-more data.
 */
package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

data class KYCAnnouncementsResponse(
    @JsonProperty("type") val type: AnnouncementType,
    @JsonProperty("alertType") val alertType: AlertType,
    @JsonProperty("title") val title: String,
    @JsonProperty("message") val message: String,
    @JsonProperty("readMore") val readMoreData: ReadMoreData?
)
