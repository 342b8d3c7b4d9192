package com.oblera.nmp.foundation.adinput.ad.editor.widget

import com.oblera.nmp.foundation.adinput.admodel.WidgetType

/** Helpers that the ad editor's widgets share. */
object WidgetUtils {
    /** How long a widget's change waits before it is committed, so that quick edits are committed once. */
    private const val COMMIT_DELAY_MILLIS = 500L

    /** A complex widget's values are its children's, which wait themselves: it commits at once. */
    fun getCommitDelay(widgetType: WidgetType): Long = if (widgetType.isComplex) 0L else COMMIT_DELAY_MILLIS
}
