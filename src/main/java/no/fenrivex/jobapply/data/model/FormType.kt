package no.fenrivex.jobapply.data.model

/** The application forms the app fills in itself: its own simple form, or an applicant tracking system's. */
enum class FormType { EASY_APPLY, ATS }

/** The form type named by [formType] when the app knows it, else null (the ad is applied for outside the app). */
fun isFormTypeKnown(formType: String): FormType? = FormType.entries.firstOrNull { it.name.equals(formType, ignoreCase = true) }
