/*
 * Holds one draft ad's display and status values. Every text field except label may be null, and
 * id identifies the draft.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.data

import no.fenrivex.adinput.data.adSummary.AdStatusType
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType

data class DraftAd(
    val id: Long,
    val image: String?,
    val title: String?,
    val subtitle: String?,
    val label: String,
    val type: AdStatusType,
    val favoritesValue: String?,
    val clicksValue: String?,
    val updated: String?,
    val adType: AdInType,
    val vertical: Vertical,
)
