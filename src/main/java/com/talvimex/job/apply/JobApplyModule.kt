package com.talvimex.job.apply

import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.usecases.GetAllAdInfoUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The job application's data: its GraphQL endpoint on the gateway and the ad info the form and the job page read. */
val jobApplyModule = module {
    single { get<Retrofit>(named("gw")).create(JobApplyRepository::class.java) }
    single { GetAllAdInfoUseCase(get(), get()) }
}
