/*
 * Declares the Retrofit HTTP endpoints for paying for an ad's order, and every call carries the
 * same gateway service header. The Vipps calls start a payment, check its status, confirm it or
 * cancel it. The other calls place an order without payment, list payment methods, start a web
 * payment and fetch the confirmation shown afterwards. Most calls return RxJava types;
 * adConfirmation is a suspend function that returns Either.
 */
package com.oblera.nmp.foundation.adinput.payment

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsViewState
import com.oblera.nmp.foundation.adinput.payment.model.AdConfirmationResponse
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.payment.model.ProductOrderResult
import com.oblera.nmp.foundation.adinput.payment.model.StartPaymentResult
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentStatusResult
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

 interface AdInputOrderPaymentService {

    /**
     * The deep-link flag and ad-id travel as query parameters; the VippsPaymentConfig arrives
     * once, as a Single.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/vipps/{orderId}")
    fun initVippsPayment(@Path("orderId") orderId: Long, @Query("ad-id") adId: Long, @Query("deep-link") deepLink: Boolean): Single<VippsPaymentConfig>

   /**
    * Looks up status by orderId alone, with no ad id.
    */
   @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/order/vipps/{orderId}/payment-status")
    fun checkVippsPaymentStatus(@Path("orderId") orderId: Long): Single<VippsPaymentStatusResult>

    /**
     * Suspends instead of returning Rx, and a failure comes back as a Left instead of an Rx error,
     * which is the shape retry accepts. The path takes adId first, then orderId.
     */
    @GET("/order/confirmation/{adId}/{orderId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun adConfirmation(@Path("adId") adId: Long, @Path("orderId") orderId: Long): Either<Throwable, AdConfirmationResponse>

    /**
     * Uses the same path that initVippsPayment POSTs to; the Completable reports only success or
     * error, with no body.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @DELETE("/order/vipps/{orderId}")
    fun cancelVippsPayment(@Path("orderId") orderId: Long): Completable

    /**
     * Confirms by authorizationId, sent as a query parameter, instead of by an orderId in the
     * path.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/vipps/confirm")
    fun confirmVippsPayment(@Query("authorizationId") authorizationId: Long): Completable

    /**
     * Form-encoded: choices is sent as one string field in the body for the given adId; the result
     * holds an order id and whether the order is already completed.
     */
    @FormUrlEncoded
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/choices-without-payment-options/{adId}")
    fun orderPackageOrProductNoPayment(@Path("adId") adId: Long, @Field("choices") choices: String): Single<ProductOrderResult>

    /** The methods an order can be paid with, with its lines and total (the payment methods step). */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/order/payment-methods/{orderId}")
    fun paymentMethods(@Path("orderId") orderId: Long): Single<PaymentMethodsViewState.PaymentMethodsSuccess>

    /** Starts an order's payment on the web: the page that takes it. */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/order/payment/{orderId}")
    fun startPayment(@Path("orderId") orderId: Long, @Query("ad-id") adId: Long, @Query("payment-type") paymentType: PaymentType): Single<StartPaymentResult>
}
