package com.oblera.nmp.job.itempage.newitempage.data

import com.oblera.nmp.job.itempage.data.JobItemPageService

/** The new job item page calls the job item API through the same service: the ad, its contacts and mail to the employer. */
internal typealias NewJobItemPageService = JobItemPageService
