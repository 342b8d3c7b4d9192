/*
 * Jackson models for the recommendation items of a page. Jackson reads each item's "type" and
 * picks the subclass named for it in the annotations. Because the type id is an existing, visible
 * property, that same string is also bound to the subclass's type field. Every class ignores JSON
 * fields it does not declare, so extra server fields do not stop parsing. All models implement
 * Serializable, so an item serializes only if the values inside Pulse's maps are serializable too.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable
import no.fenrivex.formatting.currency.formatBrandCurrency

/**
 * One recommendation, by its "type": an ad, an external link or a native (advertising) slot.
 * Types this app does not know become UnsupportedDiscoveryItem and are not shown.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = UnsupportedDiscoveryItem::class,
)
/**
 * These names must match the server's "type" strings exactly, e.g. "NATIVE" builds a
 * DiscoveryNativeItem; each subclass's type default repeats its name for items built in code.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = DiscoveryAdItem::class, name = "AD"),
    JsonSubTypes.Type(value = DiscoveryExternalItem::class, name = "EXTERNAL"),
    JsonSubTypes.Type(value = DiscoveryNativeItem::class, name = "NATIVE"),
)
/**
 * Marked on the base and on each subclass, so unknown fields are dropped whichever class Jackson
 * picks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
sealed class DiscoveryItem : Serializable {
    /**
     * Only UnsupportedDiscoveryItem gives id a default; the ad, external and native items declare
     * it without one.
     */
    abstract val id: String
    /**
     * Nullable; filled from the JSON "type" because the type id is visible.
     */
    abstract val type: String?
}

/**
 * image defaults to Image(), so it is never null; every other part is null when the JSON lacks it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DiscoveryAdItem(
    @JsonProperty("id") override val id: String,
    @JsonProperty("type") override val type: String? = "AD",
    @JsonProperty("ad-type") val adType: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("location") val location: String? = null,
    @JsonProperty("image") val image: Image = Image(),
    @JsonProperty("price") val price: Price? = null,
    @JsonProperty("size") val size: Size? = null,
    @JsonProperty("overlay") val overlay: Overlay? = null,
    @JsonProperty("shippingOption") val shippingOption: ShippingOption? = null,
    @JsonProperty("content") val content: Content? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("tracking") val tracking: Tracking? = null,
) : DiscoveryItem()

/**
 * Its overlay is an ExternalOverlay (label and style), unlike the ad's Overlay.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DiscoveryExternalItem(
    @JsonProperty("id") override val id: String,
    @JsonProperty("type") override val type: String? = "EXTERNAL",
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("image") val image: Image = Image(),
    @JsonProperty("overlay") val overlay: ExternalOverlay? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("tracking") val tracking: Tracking? = null,
) : DiscoveryItem()

/** A slot for an advertising banner; content holds the targeting keywords. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DiscoveryNativeItem(
    @JsonProperty("id") override val id: String,
    @JsonProperty("type") override val type: String? = "NATIVE",
    @JsonProperty("content") val content: DiscoveryNativeContent? = null,
    @JsonProperty("tracking") val tracking: Tracking? = null,
) : DiscoveryItem()

/**
 * Keeps only id and type; every other field of an unknown item is dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UnsupportedDiscoveryItem(
    @JsonProperty("id") override val id: String = "",
    @JsonProperty("type") override val type: String? = null,
) : DiscoveryItem()

/**
 * Three category strings, each null when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DiscoveryNativeContent(
    @JsonProperty("mainCategory") val mainCategory: String? = null,
    @JsonProperty("subCategory") val subCategory: String? = null,
    @JsonProperty("prodCategory") val prodCategory: String? = null,
) : Serializable

/** url is a format with the image's dimensions left for UrlResolver to fill in. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Image(
    @JsonProperty("url") val url: String = "",
    @JsonProperty("width") val width: Int = 0,
    @JsonProperty("height") val height: Int = 0,
    @JsonProperty("aspectRatio") val aspectRatio: Double? = null,
    @JsonProperty("scalable") val scalable: Boolean = true,
) : Serializable

/**
 * Both amounts are optional whole numbers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Price(
    @JsonProperty("value") val value: Int? = null,
    @JsonProperty("total") val total: Int? = null,
) : Serializable {
    /**
     * Formats value only; total is not used here.
     */
    fun toFormattedString(): String = value.formatBrandCurrency()
}

/**
 * The size arrives as text, not as a number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Size(@JsonProperty("value") val value: String? = null) : Serializable

/**
 * Only the label of the shipping option is kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingOption(@JsonProperty("label") val label: String? = null) : Serializable

/** A job ad's content. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Content(
    @JsonProperty("companyName") val companyName: String? = null,
    @JsonProperty("publishedRelative") val publishedRelative: String? = null,
) : Serializable

/**
 * Four optional parts, each null when the JSON lacks it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Overlay(
    @JsonProperty("p4p") val p4p: P4p? = null,
    @JsonProperty("cms") val cms: CMS? = null,
    @JsonProperty("easyApply") val easyApply: EasyApply? = null,
    @JsonProperty("deadline") val deadline: Deadline? = null,
) : Serializable

/**
 * Only the label of the easy-apply mark is kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EasyApply(@JsonProperty("label") val label: String? = null) : Serializable

/** A job ad's application deadline label. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Deadline(@JsonProperty("label") val label: String? = null) : Serializable

/**
 * style is read into ExternalOverlayStyle by constant name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExternalOverlay(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("style") val style: ExternalOverlayStyle? = null,
) : Serializable

/**
 * Jackson matches these by exact name, e.g. "SPONSORED".
 */
enum class ExternalOverlayStyle { SUCCESS, WARNING, ERROR, INFO, DISABLED, SPONSORED }

/** The Pulse events the server gives for an item, by kind ("View", "Click"). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Tracking(@JsonProperty("pulse") val pulse: Pulse? = null) : Serializable

/**
 * Each event is kept as a raw map, untyped; an absent list becomes empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Pulse(@JsonProperty("recommendation") val recommendation: List<Map<String, Any?>> = emptyList()) : Serializable
