/*
 * A closed set of the sheets the CV editor can open. Each case carries the value its sheet starts
 * from, and CvUpload carries nothing. Sections build a case on tap and pass it to onEditClick, so
 * a `when` over this class must handle every case.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.common

import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.CourseOrCertification
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.LinkItem
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.ContactInfo

/** The CV editor's sheets, each with the entry it edits (a new entry has no id). */
sealed class CVBottomSheetType {
    data class PersonalInfo(val data: ContactInfo) : CVBottomSheetType()
    /**
     * Summary carries only the bio text, which is an empty string when the profile has none.
     */
    data class Summary(val text: String) : CVBottomSheetType()
    data class EducationData(val data: Education) : CVBottomSheetType()
    data class Employment(val data: LastEmployment) : CVBottomSheetType()
    data object CvUpload : CVBottomSheetType()
    data class AcquiredSkills(val data: List<ChipItem>) : CVBottomSheetType()
    data class Language(val data: LanguageItem) : CVBottomSheetType()
    data class Link(val data: LinkItem) : CVBottomSheetType()
    data class CourseCertification(val data: CourseOrCertification) : CVBottomSheetType()
}
