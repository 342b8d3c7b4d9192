package com.talvimex.job.apply.usecases

import com.oblera.nmp.job.shared.usecase.GetRecommendationsUseCase

/** The job application form's calls, as its view model and reducers reach them. */
class JobApplyUseCases(
    val getAllAdInfoUseCase: GetAllAdInfoUseCase,
    val postSaveDraftUseCase: PostSaveDraftUseCase,
    val postJobApplyApplicationUseCase: PostJobApplyApplicationUseCase,
    val getUploadUrlUseCase: GetUploadUrlUseCase,
    val getCheckUploadedFilesExistenceUseCase: GetCheckUploadedFilesExistenceUseCase,
    val getJobProfileGeneratedCVUseCase: GetJobProfileGeneratedCVUseCase,
    val getJobProfileUploadedCVUseCase: GetJobProfileUploadedCVUseCase,
    val getAiApplicationLetterUseCase: GetAiApplicationLetterUseCase,
    val getRecommendationsUseCase: GetRecommendationsUseCase,
)
