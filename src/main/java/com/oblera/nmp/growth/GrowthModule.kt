/*
 * Registers the rewards pages with Koin. The rewards service is built once from a Retrofit
 * instance. The repository is built anew for each request. Each of the four view models is built
 * through its constructor, with its parameters taken from the container.
 */
package com.oblera.nmp.growth

import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.repositories.RewardCenterService
import com.oblera.nmp.growth.rewardscenter.RewardsCenterViewModel
import com.oblera.nmp.growth.rewardscenter.challengedetails.ChallengeDetailsViewModel
import com.oblera.nmp.growth.rewardscenter.rewardsoverview.RewardsOverviewViewModel
import com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails.RewardDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The rewards pages: the gateway's rewards service, its repository and the pages' view models. */
val growthModule = module {
    // Built once and shared. Resolving it fails unless a Retrofit is bound under the qualifier
    // "gw".
    single { get<Retrofit>(named("gw")).create(RewardCenterService::class.java) }
    // Each injection gets a new repository, so view models never share one.
    factoryOf(::RewardCenterRepository)
    viewModelOf(::RewardsCenterViewModel)
    viewModelOf(::ChallengeDetailsViewModel)
    viewModelOf(::RewardsOverviewViewModel)
    viewModelOf(::RewardDetailsViewModel)
}
