package com.oblera.nmp.job.shared

import com.oblera.nmp.job.shared.usecase.GetRecommendationsUseCase
import org.koin.dsl.module

/** The job pieces several job screens share: the job ads recommended beside a job ad. */
val jobSharedModule = module {
    single { GetRecommendationsUseCase(get()) }
}
