/*
 * Shows a select-type ad input widget as a Compose view. configureWithModel casts the model to
 * SelectWidgetModel and puts it into Compose state. updateWithDynamicData sets the current
 * selection, and user picks go through onSelectionChange to the registered listener.
 * configureWithModel must run first: Content draws nothing until then, and widgetId, widgetType
 * and onSelectionChange all read the lateinit model.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.radiogroupselect

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.warp.NMPTheme

class RadioGroupSelectComposeWidget(
    context: Context,
) : AbstractComposeView(context),
    AdInputWidget {
    override var widgetBridge: WidgetBridge? = null

    /**
     * Plain copy for reads outside Compose, while widgetModelState drives recomposition; any read
     * before configureWithModel throws.
     */
    private lateinit var widgetModel: SelectWidgetModel
    private var widgetModelState by mutableStateOf<SelectWidgetModel?>(null)
    private var selectedValue by mutableStateOf<String?>(null)
    private var changeListener: WidgetValueChangeListener? = null

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Throws ClassCastException if the model is not a SelectWidgetModel.
        widgetModel = model as SelectWidgetModel
        widgetModelState = widgetModel
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        selectedValue = data.stringValue
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    private fun onSelectionChange(newValue: String?) {
        // Updating local state first lets the radio group show the pick even when no listener is
        // registered.
        selectedValue = newValue
        // The commit delay comes from the widget type and is passed along with the new value.
        WidgetUtils
            .getCommitDelay(widgetModel.widgetType)
            .also { delay ->
                changeListener?.onValuesChanged(widgetModel, newValue, delay)
            }
    }

    @Composable
    override fun Content() {
        // Stays null until configureWithModel, so the composition is empty before then.
        widgetModelState?.let { model ->
            NMPTheme {
                RadioGroupSelectScreen(
                    items = model.items,
                    selectedValue = selectedValue,
                    onSelectionChange = ::onSelectionChange,
                )
            }
        }
    }

    /**
     * Both ids read the lateinit model, so they throw if read before configuration.
     */
    override val widgetId: String get() = widgetModel.id

    override val widgetType: WidgetType get() = widgetModel.widgetType
}
