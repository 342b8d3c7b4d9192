package com.talvimex.job.apply.utils

/**
 * A version of the application form: the order of its steps. The additional questions step is
 * shown only when the ad asks some.
 */
enum class JobApplyFormVersions(private val steps: List<JobApplyCurrentStep>) {
    DEFAULT(
        listOf(
            JobApplyCurrentStep.GeneralInfo,
            JobApplyCurrentStep.AdditionalFormFields,
            JobApplyCurrentStep.CV,
            JobApplyCurrentStep.CoverLetter,
            JobApplyCurrentStep.OtherDocuments,
            JobApplyCurrentStep.Preview,
            JobApplyCurrentStep.Success,
        ),
    );

    private fun shownSteps(hasAdditionalFormFields: Boolean) =
        steps.filter { hasAdditionalFormFields || it != JobApplyCurrentStep.AdditionalFormFields }

    fun getFirstScreen(hasAdditionalFormFields: Boolean): JobApplyCurrentStep = shownSteps(hasAdditionalFormFields).first()

    /** The step after the current one, or null at the last step or outside the form's steps. */
    fun getNextStep(hasAdditionalFormFields: Boolean, currentStep: JobApplyCurrentStep): JobApplyCurrentStep? =
        shownSteps(hasAdditionalFormFields).let { shown -> shown.indexOf(currentStep).takeIf { it >= 0 }?.let { shown.getOrNull(it + 1) } }

    /** The step before the current one, or null at the first step (the form is left) or outside the form's steps. */
    fun getPreviousStep(hasAdditionalFormFields: Boolean, currentStep: JobApplyCurrentStep): JobApplyCurrentStep? =
        shownSteps(hasAdditionalFormFields).let { shown -> shown.indexOf(currentStep).takeIf { it > 0 }?.let { shown[it - 1] } }

    companion object {
        fun getDefault() = DEFAULT
    }
}
