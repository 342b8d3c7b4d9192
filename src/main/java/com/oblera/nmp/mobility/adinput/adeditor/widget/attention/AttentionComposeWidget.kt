/*
 * Shows an attention message in an ad-input form when given an AttentionWidgetModel, and hides
 * itself for any other model. configureWithModel stores the raw model, which widgetType and
 * widgetId read. It also puts the typed model into Compose state, which Content renders through
 * AttentionScreen inside NMPTheme. The same method decides visibility from the description, url
 * and urlLabel fields. Dynamic data updates have no effect on this widget.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.attention

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.AttentionWidgetModel
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Widget that displays provided warnings and alert messages.
 */
class AttentionComposeWidget(context: Context) : AdInputWidget, AbstractComposeView(context) {

    override var widgetBridge: WidgetBridge? = null

    /**
     * widgetType and widgetId both read the lateinit widgetModel, so reading either before
     * configureWithModel throws.
     */
    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    override val widgetId: String
        get() = widgetModel.id

    private lateinit var widgetModel: AdInputWidgetModel

    // Held as state so that Content recomposes when the model changes
    private var widgetModelState: AttentionWidgetModel? by mutableStateOf(null)

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model
        // A model of another type hides the view and leaves widgetModelState unchanged, so Content
        // keeps rendering any earlier attention model.
        val attention = model as? AttentionWidgetModel
        if (attention == null) {
            visibility = GONE
            return
        }

        widgetModelState = attention
        // The view is visible when there is a description, or when both url and urlLabel are
        // non-empty; for example, with a null description, a set url and an empty urlLabel, the
        // result is GONE.
        visibility = if (
            attention.description.isNotNullOrEmpty() ||
            (attention.url.isNotNullOrEmpty() && attention.urlLabel.isNotNullOrEmpty())
        ) {
            VISIBLE
        } else {
            GONE
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // NOOP
    }

    @Composable
    override fun Content() {
        // Until an attention model has been set, Content composes nothing.
        val model = widgetModelState ?: return // Nothing to show

        NMPTheme {
            AttentionScreen(model.description, model.urlLabel, model.url)
        }
    }
}
