/*
 * Groups the ad-info use case and the recommendations use case into one holder so they can be
 * passed around together.
 */
package com.oblera.nmp.job.itempage.newitempage.usecase

import com.oblera.nmp.job.shared.usecase.GetRecommendationsUseCase
import com.talvimex.job.apply.usecases.GetAllAdInfoUseCase

internal class JobItemPageUseCases(
    val getAllAdInfoUseCase: GetAllAdInfoUseCase,
    val getRecommendationsUseCase: GetRecommendationsUseCase,
)
