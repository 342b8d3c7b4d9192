/*
 * Declares the polymorphic base for ad responses. Jackson reads the adViewType property and picks
 * a subtype from the name table below, and several names share one subtype. A missing or unknown
 * name falls back to UnsupportedAd. The base is Serializable and exposes common fields that are
 * all nullable.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * EXISTING_PROPERTY with visible = true uses adViewType to choose the class and still binds it on
 * the subtype. For example, "realestate-letting" gives a RealestateAdResponse whose adViewType
 * holds that same string.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "adViewType",
    visible = true,
    defaultImpl = UnsupportedAd::class
)
/**
 * Names must match exactly. "realestate-development-project" maps to RealestateAdResponse, but
 * "realestate-development-project-unit" maps to RealEstateDevelopmentUnitAdResponse. A name not
 * listed here becomes UnsupportedAd.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "job-aggregated", value = AggregatedJobAdResponse::class),
    JsonSubTypes.Type(name = "realestate-home", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-leisure-sale", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-abroad-sale", value = RealestateAdResponse::class),
    JsonSubTypes.Type(
        name = "realestate-development-project-leisure",
        value = RealestateAdResponse::class
    ),
    JsonSubTypes.Type(
        name = "realestate-development-project-unit-leisure",
        value = RealEstateDevelopmentUnitAdResponse::class
    ),
    JsonSubTypes.Type(
        name = "realestate-development-project",
        value = RealestateAdResponse::class
    ),
    JsonSubTypes.Type(
        name = "realestate-development-project-unit",
        value = RealEstateDevelopmentUnitAdResponse::class
    ),
    JsonSubTypes.Type(name = "realestate-planned", value = RealEstateDevelopmentAdResponse::class),
    JsonSubTypes.Type(
        name = "realestate-development-single",
        value = RealEstateDevelopmentAdResponse::class
    ),
    JsonSubTypes.Type(
        name = "realestate-business-letting",
        value = RealEstateBusinessAdResponse::class
    ),
    JsonSubTypes.Type(
        name = "realestate-business-sale",
        value = RealEstateBusinessAdResponse::class
    ),
    JsonSubTypes.Type(
        name = "realestate-business-plot",
        value = RealEstateBusinessAdResponse::class
    ),
    JsonSubTypes.Type(name = "realestate-letting", value = RealestateAdResponse::class),
    JsonSubTypes.Type(
        name = "realestate-letting-external",
        value = RealEstateLettingExternalResponse::class
    )
)
sealed class Ad : Serializable {
    abstract val adViewType: String?
    abstract val title: String?
    open val descriptionUnsafe: String? = null
    abstract val isDisposed: Boolean?
    abstract val disposedText: String?
    abstract val images: List<ImageInfo>?
}
