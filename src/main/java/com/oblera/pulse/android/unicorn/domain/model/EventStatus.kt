package com.oblera.pulse.android.unicorn.domain.model

/**
 * SENT and FAILED come from the tracker's HTTP answer; the others add the validator's verdict.
 */
enum class EventStatus {
    VALID,
    SENT,
    INVALID,
    FAILED,
    FAILED_VALID,
    FAILED_INVALID
}
