/*
 * Parcelable display key whose default value is the decimal string of a random UUID's 32-bit hash
 * code, so the value may be negative.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Keep
@StabilityInferred(parameters = 1)
@Parcelize
data class DisplayKey(
    val value: String = UUID.randomUUID().hashCode().toString()
): Parcelable
