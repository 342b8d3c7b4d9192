package no.fenrivex.transactionmotor.salesprocess.motorprocess

/** How a sale process's current step is shown. */
enum class MotorProcessStepStyle { DEFAULT, FOCUS, WARNING, ERROR }

/** The active step of a car sale process, as its entry card shows it. */
data class MotorProcessViewModel(
    val adId: Long,
    val motorProcessTitle: String?,
    val motorProcessImageUrl: String?,
    val stepTitle: String?,
    val stepBody: String?,
    val stepStyle: MotorProcessStepStyle?,
    val motorProcessTitleClassifiedAd: String?,
    val motorProcessIsClassifiedAdOwner: Boolean,
    val motorProcessTitleClassifiedAdLinkPathUrl: String,
    val isFinalStep: Boolean,
)
