/*
 * Builds an optional success-styled ribbon for a search result entry, shown only when the entry's
 * flags include "edialog".
 */
package com.oblera.nmp.mobility.search.ui.cell

import android.content.Context
import com.oblera.nmp.mobility.search.R
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.quest.resultitem.ResultEntry

fun ResultEntry.createSecondaryRibbon(context: Context): Ribbon? {
    return when {
        // Null flags compare as not true, so an entry without flags gets no ribbon.
        flags?.contains("edialog") == true -> {
            Ribbon(context.getString(R.string.mobility_edialog_ribbon_text), RibbonStyle.SUCCESS)
        }
        else -> null
    }

}
