package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** The rewards centre's trending list: its heading, an optional time frame and note, and the ranked items. */
data class TrendingItemsSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("timeFrame") val timeFrame: TimeFrame? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("trendingItems") val trendingItems: List<TrendingItem>? = null,
)

/** The period a trending list covers: its label and the tooltip that explains it. */
data class TimeFrame(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("tooltip") val tooltip: String,
)

/** One ranked item: its rank, its name, whether it climbed or fell, and its button. */
data class TrendingItem(
    @JsonProperty("index") val index: Int,
    @JsonProperty("name") val name: String,
    @JsonProperty("rankChangeIndicator") val rankChangeIndicator: RankChangeIndicator? = null,
    @JsonProperty("action") val action: Action,
) {
    /** How the item's rank moved since the last period. */
    enum class RankChangeIndicator { UP, DOWN, UNCHANGED }
}
