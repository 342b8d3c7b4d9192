/*
 * An Android view that shows a section title for an ad input widget model, rendering its content
 * through Compose. configureWithModel stores the model in Compose state, and Content reads its
 * label from that state. widgetId and widgetType read the same state and fall back to an empty id
 * and UNKNOWN until a model is set.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.sectiontitle

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.warp.NMPTheme

class SectionTitleWidget(context: Context) :
    AbstractComposeView(context),
    AdInputWidget {

    /**
     * Compose state, so the assignment in configureWithModel recomposes Content with the new
     * label.
     */
    private var widgetModelState by mutableStateOf<AdInputWidgetModel?>(null)

    override var widgetBridge: WidgetBridge? = null

    override val widgetId: String get() {
        return widgetModelState?.id ?: ""
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModelState = model
    }

    override val widgetType: WidgetType get() {
        return widgetModelState?.widgetType ?: WidgetType.UNKNOWN
    }

    @Composable
    override fun Content() {
        // When no model is set or its label is null, nothing is emitted and the view stays empty.
        widgetModelState?.label?.let {
            NMPTheme {
                SectionTitle(it)
            }
        }

    }
}
