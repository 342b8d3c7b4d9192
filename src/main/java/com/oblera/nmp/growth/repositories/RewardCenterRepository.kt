package com.oblera.nmp.growth.repositories

import android.net.Uri

/** The rewards pages' data, from the gateway's rewards service. */
class RewardCenterRepository(private val service: RewardCenterService) {
    suspend fun getRewardsCenter() = service.getRewardsCenter()

    /** A challenge's page; [challengeLink] is its details link, whose last segment is the challenge's id. */
    suspend fun getChallengeDetails(challengeLink: String) =
        service.getChallengeDetails(Uri.parse(challengeLink).lastPathSegment ?: challengeLink)

    suspend fun getRewardsOverview() = service.getRewardsOverview()

    suspend fun getRewardDetails(rewardId: String) = service.getRewardDetails(rewardId)

    suspend fun selectItem(rewardId: String, itemId: String) = service.selectItem(rewardId, itemId)

    suspend fun getItemCreationUrl(): String = service.getItemCreationUrl().url
}
