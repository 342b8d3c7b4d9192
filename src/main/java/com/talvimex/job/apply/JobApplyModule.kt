/*
 * Registers the job application's dependencies with Koin: a repository made by Retrofit, the use
 * cases built over it, a holder of the use cases, and the view model. Koin resolves each get() by
 * type when a definition is first needed.
 */
package com.talvimex.job.apply

import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.usecases.GetAiApplicationLetterUseCase
import com.talvimex.job.apply.usecases.GetAllAdInfoUseCase
import com.talvimex.job.apply.usecases.GetCheckUploadedFilesExistenceUseCase
import com.talvimex.job.apply.usecases.GetJobProfileGeneratedCVUseCase
import com.talvimex.job.apply.usecases.GetJobProfileUploadedCVUseCase
import com.talvimex.job.apply.usecases.GetUploadUrlUseCase
import com.talvimex.job.apply.usecases.PostJobApplyApplicationUseCase
import com.talvimex.job.apply.usecases.PostSaveDraftUseCase
import com.talvimex.job.apply.usecases.JobApplyUseCases
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The job application: its GraphQL endpoint on the gateway, the ad info the form and the job page read, the form's calls and its view model. */
val jobApplyModule = module {
    // Needs a Retrofit bound under the name "gw"; if none exists, resolving fails when this
    // repository is first requested.
    single { get<Retrofit>(named("gw")).create(JobApplyRepository::class.java) }
    single { GetAllAdInfoUseCase(get(), get()) }
    // These are factories, so each injection gets a new use case, unlike the shared repository and
    // ad info use case.
    factory { PostJobApplyApplicationUseCase(get(), get()) }
    factory { PostSaveDraftUseCase(get(), get()) }
    factory { GetUploadUrlUseCase(get(), get()) }
    factory { GetCheckUploadedFilesExistenceUseCase(get(), get()) }
    factory { GetJobProfileGeneratedCVUseCase(get(), get()) }
    factory { GetJobProfileUploadedCVUseCase(get(), get()) }
    factory { GetAiApplicationLetterUseCase(get(), get()) }
    factory { JobApplyUseCases(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { JobApplyViewModel(get(), get(), get()) }
}
