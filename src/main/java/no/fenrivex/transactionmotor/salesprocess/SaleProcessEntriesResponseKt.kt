/*
 * Reduces the entries list to a single MotorProcessViewModel by picking one entry, then one step
 * inside that entry, and copying their fields across. Step style is mapped enum to enum. Only the
 * view model's title comes from the list's first entry rather than the chosen one.
 */
@file:JvmName("SaleProcessEntriesResponseKt")

package no.fenrivex.transactionmotor.salesprocess

import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessStepStyle
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessViewModel

// The first active step, or the last step when none is active.
private fun SaleProcessEntriesResponse.activeStep() =
    steps.firstOrNull { it.state == SaleProcessResponse.Step.State.ACTIVE } ?: steps.last()

/**
 * Null or empty input gives null; otherwise the first entry with any ACTIVE step wins, falling
 * back to the first entry.
 */
private fun List<SaleProcessEntriesResponse>?.activeSaleProcess(): SaleProcessEntriesResponse? =
    this?.let { entries ->
        entries.firstOrNull { entry -> entry.steps.any { it.state == SaleProcessResponse.Step.State.ACTIVE } }
            ?: entries.firstOrNull()
    }

fun toMotorProcessViewModel(saleProcessEntries: List<SaleProcessEntriesResponse>): MotorProcessViewModel? =
    saleProcessEntries.activeSaleProcess()?.let {
        // An entry whose steps list is empty makes last() throw NoSuchElementException here.
        val step = it.activeStep()

        // isFinalStep uses data-class equality. For steps [A, B(ACTIVE), C] the step is B and the
        // result is false; with no ACTIVE step it is C and true.
        MotorProcessViewModel(
            adId = it.classifiedAd.adId,
            motorProcessTitle = saleProcessEntries.firstOrNull()?.title,
            motorProcessImageUrl = it.classifiedAd.imageUrl,
            stepTitle = step.title,
            stepBody = step.text,
            stepStyle =  when(step.style) {
                SaleProcessResponse.Step.Style.DEFAULT -> MotorProcessStepStyle.DEFAULT
                SaleProcessResponse.Step.Style.FOCUS -> MotorProcessStepStyle.FOCUS
                SaleProcessResponse.Step.Style.WARNING -> MotorProcessStepStyle.WARNING
                SaleProcessResponse.Step.Style.ERROR -> MotorProcessStepStyle.ERROR
                null -> null
            },
            motorProcessTitleClassifiedAd = it.classifiedAd.title,
            motorProcessIsClassifiedAdOwner = it.classifiedAdOwner,
            motorProcessTitleClassifiedAdLinkPathUrl = it.redirectTo,
            isFinalStep = it.steps.lastOrNull() == step
        )
    }
