/*
 * Shows a managed select field in the ad editor as a Compose view inside a classic View hierarchy.
 * configureWithModel must run first: it sets the lateinit model and publishes it to Compose state,
 * which lets Content start drawing. updateWithDynamicData and updateViolation then push the
 * selected value, predictions, lock flag and violation text into that same model object. A user's
 * pick comes back through saveWidgetId, which updates the model and reports to the change listener
 * with a delay that depends on the widget type.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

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
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedSelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedValueNode
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

class ManagedSelectWidget(context: Context) : AbstractComposeView(context), AdInputWidget {
    private var dynamicData: DynamicWidgetData? = null
    /**
     * Compose state: while it is null, Content draws nothing, and assigning it triggers
     * recomposition.
     */
    private var modelWidgetState: ManagedSelectWidgetModel? by mutableStateOf(null)

    private var changeListener: WidgetValueChangeListener? = null
    private lateinit var widgetModel: ManagedSelectWidgetModel

    override var widgetBridge: WidgetBridge? = null
    override val widgetId: String get() = widgetModel.id
    override val widgetType: WidgetType get() = widgetModel.widgetType


    override fun configureWithModel(model: AdInputWidgetModel) {
        // A second call with the same id returns early, so the existing model object keeps its
        // current selection.
        if (::widgetModel.isInitialized && widgetId == model.id) return
        widgetModel = model as ManagedSelectWidgetModel
        modelWidgetState = widgetModel
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        val selectedValueId = data.stringValue
        // Reads the lateinit widgetModel, so this throws if configureWithModel has not run yet.
        widgetModel.updateSelectedItem(selectedValueId)
        widgetModel.updatePredictedValue(data.attributePredictions)
        widgetModel.updateLockedField(data.isLocked)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        this.changeListener = listener
    }

    override fun updateViolation() {
        val metadata = dynamicData?.metadata as? Map<String, *>
        val violationMessages = metadata?.get("violations") as? List<String>
        // The flag is true only when there is at least one message and violations are enabled. The
        // first message is still passed when the flag is false.
        val showMessageException = violationMessages.isNotNullOrEmpty() && dynamicData?.widgetState?.violationsEnabled == true
        widgetModel.updateViolationMessage(violationMessages?.firstOrNull(), showMessageException)
    }

    internal fun saveWidgetId(selectedItem: ManagedValueNode) {
        val delay = WidgetUtils.getCommitDelay(widgetType)

        // Picking the node whose id equals the widget's own id clears the value. The listener gets
        // a null option, but the model still marks that node as selected.
        if (shouldRemoveFromAdData(selectedItem)) {
            widgetModel.updateSelectedItem(selectedItem.id)
            changeListener?.onValuesChanged(
                widgetModel = widgetModel,
                selectedOptionId = null,
                delay = delay
            )
        } else {
            widgetModel.updateSelectedItem(selectedItem.id)
            changeListener?.onValuesChanged(
                widgetModel = widgetModel,
                selectedOptionId = selectedItem.id,
                delay = delay
            )
        }

    }

    private fun shouldRemoveFromAdData(
        selectedItem: ManagedValueNode
    ): Boolean {
        return selectedItem.id == widgetId
    }

    @Composable
    override fun Content() {
        modelWidgetState?.let { model ->
            FinnTheme {
                // Passes saveWidgetId as the callback, so each selection in the composable reaches
                // the change listener.
                ManagedSelectWidget(model = model, onSelect = ::saveWidgetId)
            }
        }
    }
}
