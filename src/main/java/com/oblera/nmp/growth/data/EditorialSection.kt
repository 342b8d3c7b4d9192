package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** The rewards centre's tips and tricks: a heading over a list of articles. */
data class EditorialSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("articles") val articles: List<Article>,
)

/** One tip: its picture, title and the link to read it. */
data class Article(
    @JsonProperty("imageUri") val imageUri: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("actions") val actions: ActionsRewardCenter?,
)

/** The actions of a rewards centre entry: the one that opens its details. */
data class ActionsRewardCenter(
    @JsonProperty("details") val details: Action,
)
