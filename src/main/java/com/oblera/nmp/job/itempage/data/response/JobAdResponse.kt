package com.oblera.nmp.job.itempage.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.oblera.nmp.job.itempage.newitempage.data.response.VideoProvider

/** A job ad as the job item API answers it: its type, the ad, its meta data and the employer's brand products. */
@JsonDeserialize(using = JobAdResponseDeserializer::class)
data class JobAdResponse(
    val adType: AdType,
    val ad: AdData,
    val meta: Meta,
    val brandProducts: BrandProducts?,
)

/** The kinds of job ad the API serves; [from] reads the response's `adType`. */
enum class AdType {
    JOB,
    AGGREGATED_JOB,
    ;

    companion object {
        fun from(value: String): AdType = entries.first { it.name == value }
    }
}

/** The ad part of a [JobAdResponse]: a job ad of its own or one gathered from another site. */
sealed class AdData

/** A job ad gathered from another site: the main facts and where to apply. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AggregatedJobAd(
    @JsonProperty("heading") val heading: String?,
    @JsonProperty("jobTitle") val jobTitle: String?,
    @JsonProperty("company") val company: Company?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("location") val location: Location?,
    @JsonProperty("applicationDeadline") val applicationDeadline: ApplicationDeadline?,
    @JsonProperty("applicationUrl") val applicationUrl: String?,
    @JsonProperty("source") val source: Source?,
    @JsonProperty("duration") val duration: IdValuePair? = null,
    @JsonProperty("extent") val extent: IdValuePair? = null,
    @JsonProperty("sector") val sector: IdValuePair? = null,
    @JsonProperty("noOfPositions") val noOfPositions: Int? = null,
    @JsonProperty("occupations") val occupations: List<IdValuePair>? = null,
) : AdData()

/** The site an aggregated ad was gathered from. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Source(
    @JsonProperty("id") val id: String?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("url") val url: String?,
)

/** The meta data part of a [JobAdResponse]. */
sealed class Meta

@JsonIgnoreProperties(ignoreUnknown = true)
data class MetaJobAd(
    @JsonProperty("adId") val adId: Long?,
    @JsonProperty("organization") val organization: Organization?,
    @JsonProperty("edited") val edited: String?,
    @JsonProperty("adStatus") val adStatus: String?,
) : Meta() {
    /** The last edit as the page shows it (dd.MM.yyyy), or as the server sent it when it is no ISO date. */
    val lastModifiedToDisplay: String?
        get() = edited?.let { no.fenrivex.androidutils.ui.DateUtils.toDisplayDate(it) ?: it }
}

/** The organization that published an ad: its id (its other ads are searched by it) and name. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Organization(
    @JsonProperty("id") val id: String?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("logo") val logo: ImageEntry? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MetaAggregatedJobAd(
    @JsonProperty("adId") val adId: Long?,
    @JsonProperty("edited") val edited: String?,
    @JsonProperty("adStatus") val adStatus: String?,
    @JsonProperty("organization") val organization: Organization? = null,
) : Meta()

/** The employer's paid brand products; the extended profile is the company profile block. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BrandProducts(
    @JsonProperty("extendedProfile") val extendedProfile: ExtendedProfile?,
    @JsonProperty("showBanner") val showBanner: Boolean = false,
    @JsonProperty("employerProfile") val employerProfile: EmployerProfile? = null,
)

/** The employer's profile product: the banner image the page shows on top. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EmployerProfile(@JsonProperty("mainImage") val mainImage: ImageEntry?)

/** The company profile block: its slogan, the slogan's colours and the profile's links. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExtendedProfile(
    @JsonProperty("slogan") val slogan: String?,
    @JsonProperty("colors") val colors: ExtendedProfileColors?,
    @JsonProperty("namedLinks") val namedLinks: NamedLinks?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ExtendedProfileColors(@JsonProperty("slogan") val slogan: SloganColors?)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SloganColors(@JsonProperty("background") val background: HexColor?, @JsonProperty("text") val text: HexColor?)

/** A colour as a hex string, e.g. "#336699". */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HexColor(@JsonProperty("hex") val hex: String?)

@JsonIgnoreProperties(ignoreUnknown = true)
data class NamedLinks(@JsonProperty("companyProfile") val companyProfile: NamedLink?)

@JsonIgnoreProperties(ignoreUnknown = true)
data class NamedLink(@JsonProperty("url") val url: String?)

/** The contact persons of an ad, as the ad store answers them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobContactDataResponse(
    @JsonProperty("contacts") val contacts: List<AdContact>?,
)

/** A contact person of an ad in the ad store: name, title, mobile number and whether mail reaches them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdContact(
    @JsonProperty("name") val name: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("mobile") val mobile: Mobile?,
    @JsonProperty("hasEmail") val hasEmail: Boolean?,
    @JsonProperty("email") val email: String? = null,
)

/** A mobile number as typed and as formatted for display. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Mobile(
    @JsonProperty("original") val original: String?,
    @JsonProperty("formatted") val formatted: String?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Address(
    @JsonProperty("streetAddress") val streetAddress: String?,
    @JsonProperty("postalCode") val postalCode: String?,
    @JsonProperty("postalName") val postalName: String?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoPosition(
    @JsonProperty("lat") val lat: Double?,
    @JsonProperty("lng") val lng: Double?,
    @JsonProperty("mapImageUrl") val mapImageUrl: String? = null,
) {
    val lon: Double? get() = lng
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class Location(
    @JsonProperty("streetAddress") val streetAddress: String?,
    @JsonProperty("postalCode") val postalCode: String?,
    @JsonProperty("postalName") val postalName: String?,
    @JsonProperty("geoPosition") val geoPosition: GeoPosition?,
) {
    /** The address as the map's pin names it: street, then postal code and place. */
    val addressToDisplay: String
        get() = listOfNotNull(streetAddress, listOfNotNull(postalCode, postalName).joinToString(" ").ifBlank { null })
            .joinToString(", ")
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageEntry(
    @JsonProperty("url") val url: String?,
    @JsonProperty("width") val width: Int?,
    @JsonProperty("height") val height: Int?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MainImage(
    @JsonProperty("url") val url: String?,
    @JsonProperty("width") val width: Int?,
    @JsonProperty("height") val height: Int?,
)

/** The deadline as a date (ISO) and as a note such as "As soon as possible". */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApplicationDeadline(
    @JsonProperty("date") val date: String?,
    @JsonProperty("note") val note: String?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Company(
    @JsonProperty("name") val name: String?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("url") val url: String?,
    @JsonProperty("logo") val logo: CompanyLogo?,
)

/** A company's logo: its image. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CompanyLogo(@JsonProperty("image") val image: ImageEntry?)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Compensation(
    @JsonProperty("salaryRange") val salaryRange: String?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Contact(
    @JsonProperty("name") val name: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("mobile") val mobile: Mobile?,
    @JsonProperty("email") val email: String?,
    @JsonProperty("hasEmail") val hasEmail: Boolean? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class IdValuePair(
    @JsonProperty("id") val id: String?,
    @JsonProperty("value") val value: String?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Label(
    @JsonProperty("type") val type: String?,
    @JsonProperty("text") val text: String?,
)

/** The label types an ad carries; [value] is the `type` of its [Label]. */
enum class AdLabel(val value: String) {
    EASY_APPLY("EASY_APPLY"),
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class Skill(
    @JsonProperty("name") val name: String?,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Video(
    @JsonProperty("url") val url: String?,
    @JsonProperty("type") val type: VideoProvider?,
)
