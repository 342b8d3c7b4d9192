package no.fenrivex.realestate.loancalculator

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The loan profile of a home for sale (the loan calculator's starting values), on the gateway. */
interface LoanCalculatorService {
    @Headers("FINN-GW-SERVICE: LOAN-CALCULATOR")
    @GET("loan-profile/{adId}")
    fun getLoanProfile(@Path("adId") adId: String): Single<Response<LoanProfile>>
}

/** The loan profile the gateway gives for a home: its price and the loan the calculator starts from. */
data class LoanProfile(val price: Long? = null, val loanAmount: Long? = null)
