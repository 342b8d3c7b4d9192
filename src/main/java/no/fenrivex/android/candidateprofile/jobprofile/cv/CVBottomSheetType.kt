/*
 * Distinguishes the six CV bottom sheet kinds, from personal info to CV upload.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

enum class CVBottomSheetType {
    PERSONAL_INFO,
    EMPLOYMENT,
    EDUCATION,
    LANGUAGE,
    SUMMARY,
    CV_UPLOAD,
}
