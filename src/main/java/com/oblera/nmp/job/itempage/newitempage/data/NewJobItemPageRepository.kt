package com.oblera.nmp.job.itempage.newitempage.data

import arrow.core.Either
import com.oblera.nmp.job.itempage.data.response.JobAdResponse
import com.oblera.nmp.job.itempage.data.response.JobContactDataResponse

/** The new job item page's data: the ad with its company profile, its contact persons, and a message to the employer. */
internal class NewJobItemPageRepository(private val service: NewJobItemPageService) {

    suspend fun getAllAdInfo(adId: Long): Either<Throwable, JobAdResponse> =
        service.getAllAdInfo(adId, withCompanyProfile = true)

    suspend fun getContactDataForAd(adId: String): Either<Throwable, JobContactDataResponse> =
        service.getAdsWithContact(adId)

    suspend fun sendMessage(adId: String, message: String, replyTo: String, phone: String?): Either<Throwable, Unit> =
        service.sendMessageToAdEmail(adId, message, replyTo, phone)
}
