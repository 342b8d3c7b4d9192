package com.oblera.nmp.foundation.adinput.product

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.oblera.nmp.foundation.adinput.payment.model.ProductOrderResult
import no.fenrivex.android.domain.AdInType
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The product packages an ad can be published with, and the order of a package with its products (gw, APPS-ADINPUT).
 * Written from its callers: the vehicle ad input's ProductRepositoryImpl and the ad management's upsale repository.
 */
interface ProductSalesAdInputService {
    @GET("/product/{adType}/{adId}/packages")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun getPublishChoices(
        @Path("adType") adType: AdInType,
        @Path("adId") adId: Long,
        @Query("upsale") upsale: Boolean,
        @Query("adRevision") adRevision: Long,
    ): Either<Throwable, ProductPackagesResponse>

    /** [products] is the comma-separated URNs of the package and the products bought with it. */
    @FormUrlEncoded
    @POST("/order/choices/{adId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun orderPackageOrProduct(
        @Path("adId") adId: Long,
        @Field("choices") products: String,
    ): Either<Throwable, ProductOrderResult>
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductPackagesResponse(val packages: List<ProductPackageResponse> = emptyList())

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductPackageResponse(
    val name: String = "",
    val mainSellingPoint: String = "",
    val specificationUrn: String = "",
    val supportType: String? = null,
    val recommendedInfo: String? = null,
    val price: Double = 0.0,
    val sections: List<ProductPackageSectionResponse> = emptyList(),
    val upsellOptions: List<UpsellOptionResponse> = emptyList(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductPackageSectionResponse(
    val heading: String = "",
    val paragraphs: List<ProductPackageParagraphResponse> = emptyList(),
    val enabled: Boolean = true,
    val supportText: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductPackageParagraphResponse(val heading: String? = null, val body: String = "")

@JsonIgnoreProperties(ignoreUnknown = true)
data class UpsellOptionResponse(
    val title: String = "",
    val description: String = "",
    val specificationUrn: String = "",
    val price: Double = 0.0,
)
