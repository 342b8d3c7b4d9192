/*
 * Shared constants: identifiers and event names for the job profile's CV upload and delete clicks,
 * their page position, and an integer marking the active state.
 */
package no.fenrivex.android.candidateprofile.profile

internal const val CV_DELETE_OBJECT_ID = "job_profile_delete_cv_click"
internal const val CV_UPLOAD_OBJECT_ID = "job_profile_upload_cv_click"
internal const val CV_UPLOAD_EVENT_NAME = "Upload CV"
internal const val CV_DELETE_EVENT_NAME = "Delete CV"
internal const val PROFILE_POSITION = "Profile page"
internal const val JOB_PROFILE_ACTIVE = 2
