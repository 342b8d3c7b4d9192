package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical

/** An ad view's answer as an object page reads it: the ad's type and title (and whether it is sold), and its meta. */
data class AdViewData(
    val ad: AdViewAd? = null,
    val meta: Meta? = null,
)

/**
 * The part of an ad view's ad that every vertical's page reads. Jackson picks the subclass from the
 * adViewType already in the JSON (an aggregated job ad, a home for sale, an external letting); any
 * other type stays this class.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "adViewType",
    visible = true,
    defaultImpl = AdViewAd::class,
)
@JsonSubTypes(
    JsonSubTypes.Type(name = "job-aggregated", value = AggregatedJobAdResponse::class),
    JsonSubTypes.Type(name = "realestate-home", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-leisure-sale", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-abroad-sale", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-letting-external", value = RealEstateLettingExternalResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project", value = RealEstateDevelopmentProjectAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project-leisure", value = RealEstateDevelopmentProjectAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-single", value = RealEstateDevelopmentProjectAdResponse::class),
    JsonSubTypes.Type(name = "realestate-planned", value = RealEstateDevelopmentProjectAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project-unit", value = RealEstateDevelopmentUnitAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project-unit-leisure", value = RealEstateDevelopmentUnitAdResponse::class),
)
open class AdViewAd(
    open val adViewType: String? = null,
    open val title: String? = null,
    open val isDisposed: Boolean? = null,
)

/**
 * What an object page knows of its ad beside the content: its id and type, and whether it belongs
 * to the dealers' guarantee scheme (Valere) that adds its safety elements.
 */
data class AdMetaData(
    val adId: Long,
    val adType: String?,
    val partOfValere: Boolean = false,
) {
    fun pulseVertical(): PulseVertical = PulseVerticalHelper.verticalFromAdType(adType)

    /** The ad's vertical as tracking and recommendations name it (e.g. "realestate"). */
    val vertical: String
        get() = pulseVertical().vertical
}
