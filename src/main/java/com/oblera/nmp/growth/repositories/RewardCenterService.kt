package com.oblera.nmp.growth.repositories

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.data.RewardDetailsResponse
import com.oblera.nmp.growth.data.RewardsCenterResponse
import com.oblera.nmp.growth.data.RewardsOverviewResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** The gateway's rewards service: the rewards centre, its challenges and the user's rewards. */
interface RewardCenterService {
    @Headers("FINN-GW-Service: RECOMMERCE-GROWTH")
    @GET("rewards-center")
    suspend fun getRewardsCenter(): RewardsCenterResponse

    @Headers("FINN-GW-Service: RECOMMERCE-GROWTH")
    @GET("rewards-center/challenges/{challengeId}")
    suspend fun getChallengeDetails(@Path("challengeId") challengeId: String): ChallengeDetailsResponse

    @Headers("FINN-GW-Service: RECOMMERCE-GROWTH")
    @GET("rewards-center/rewards")
    suspend fun getRewardsOverview(): RewardsOverviewResponse

    @Headers("FINN-GW-Service: RECOMMERCE-GROWTH")
    @GET("rewards-center/rewards/{rewardId}")
    suspend fun getRewardDetails(@Path("rewardId") rewardId: String): RewardDetailsResponse

    /** Uses the reward on the listing [itemId]; answers the reward's details as they now stand. */
    @Headers("FINN-GW-Service: RECOMMERCE-GROWTH")
    @POST("rewards-center/rewards/{rewardId}/items/{itemId}")
    suspend fun selectItem(@Path("rewardId") rewardId: String, @Path("itemId") itemId: String): RewardDetailsResponse

    @Headers("FINN-GW-Service: RECOMMERCE-GROWTH")
    @GET("rewards-center/item-creation-url")
    suspend fun getItemCreationUrl(): ItemCreationUrl
}

/** Where a new listing is started. */
data class ItemCreationUrl(@JsonProperty("url") val url: String)
