package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One row of the global search's suggestions: its kind is the JSON "type", its target the link.
 * The view model marks the first row of each group as that group's header.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = UnsupportedResult::class)
@JsonSubTypes(
    JsonSubTypes.Type(SearchResult::class, name = "SEARCH"),
    JsonSubTypes.Type(ODINResult::class, name = "ODIN"),
    JsonSubTypes.Type(GEOResult::class, name = "GEO"),
    JsonSubTypes.Type(RecommendResult::class, name = "RECOMMEND"),
    JsonSubTypes.Type(FavoriteResult::class, name = "FAVORITE"),
    JsonSubTypes.Type(FavoriteFolderResult::class, name = "FAVORITE_FOLDER"),
    JsonSubTypes.Type(CompanyProfileResult::class, name = "COMPANY_PROFILE"),
    JsonSubTypes.Type(ExternalResult::class, name = "EXTERNAL"),
    JsonSubTypes.Type(LoadMoreResult::class, name = "LOAD_MORE"),
    JsonSubTypes.Type(SavedSearchItem::class, name = "SAVED_SEARCH"),
    JsonSubTypes.Type(RecentSearchItem::class, name = "RECENT_SEARCH"),
    JsonSubTypes.Type(CollectionResult::class, name = "COLLECTION"),
    JsonSubTypes.Type(PopularItem::class, name = "POPULAR"),
    JsonSubTypes.Type(InboxResult::class, name = "INBOX"),
    JsonSubTypes.Type(MyAdResult::class, name = "MY_AD"),
    JsonSubTypes.Type(AdResult::class, name = "AD"),
    JsonSubTypes.Type(StatisticResult::class, name = "STATISTIC"),
)
abstract class Result {
    @field:JsonProperty("title") open val title: String = ""
    @field:JsonProperty("description") val description: String = ""
    @field:JsonProperty("link") val link: Link = Link()
    @field:JsonProperty("group") val groupingHeader: String = ""
    @field:JsonProperty("resultType") val resultType: String? = null
    @field:JsonProperty("extraInfo") val extraInfo: String? = null
    @field:JsonProperty("originalQuery") open val originalQuery: String? = null
    @field:JsonProperty("imageId") open val imageId: String? = null
    @field:JsonProperty("url") open val url: String? = null
    @field:JsonProperty("hotel") val isHotel: Boolean = false
    open val adId: String get() = link.path
    open var isGroupHeader: Boolean = false
    val imgUrl: String? get() = imageId?.let { "https://static.finncdn.no/_c/static/search-assets/newfrontier/$it.png" }
}

/** Where a row leads: a path inside the app, or a web page when external. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Link(
    @JsonProperty("path") val path: String = "",
    @JsonProperty("external") val isExternal: Boolean = false,
)

/** A search in one market: the query's match, the market it is in and what it adds. */
class SearchResult(
    @JsonProperty("titleSupplement") val titleSupplement: String? = null,
    @JsonProperty("secondaryTitle") val secondaryTitle: String = "",
) : Result()

/** The suggestions for a term: rows in the order they are shown. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NewFrontierResult(
    @JsonProperty("results") val results: List<Result> = emptyList(),
    @JsonProperty("tracking") val tracking: Tracking? = null,
)

/** An item that a tracked search showed. */
data class Viewed(@JsonProperty("id") val id: String?, @JsonProperty("type") val type: String?)
