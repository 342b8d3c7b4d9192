package com.talvimex.recommerce.pro.login.data.api

import arrow.core.Either
import com.talvimex.recommerce.pro.login.data.dtos.OpenIdConfigurationDto
import com.talvimex.recommerce.pro.login.data.dtos.TokenResponseDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/** The gateway's pro-account sign-in setup, and the OpenID provider's discovery and token endpoints. */
interface RecommerceProLoginService {
    /** The provider's authority URL, as a JSON string. */
    @GET("pro-login/authority")
    @Headers("FINN-GW-Service: RECOMMERCE-PRO-LOGIN")
    suspend fun getAuthorityUrl(): Either<Throwable, String>

    @GET
    suspend fun fetchOpenIdConfiguration(@Url url: String): OpenIdConfigurationDto

    /** The authorization code grant with its PKCE code verifier. */
    @FormUrlEncoded
    @POST
    suspend fun exchangeCode(
        @Url tokenEndpoint: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String = "authorization_code",
    ): TokenResponseDto

    @FormUrlEncoded
    @POST
    suspend fun refreshTokens(
        @Url tokenEndpoint: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token",
    ): TokenResponseDto
}
