/*
 * Hosts an ad-input switch as a Compose view inside the editor's widget framework.
 * configureWithModel must run first, because it sets the lateinit model and the observable copy
 * that lets Content draw anything. updateWithDynamicData then sets the checked and enabled state.
 * User toggles go through onCheckedChange to dirty validation and then to the change listener.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.switch_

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
import com.oblera.nmp.foundation.adinput.admodel.model.SwitchWidgetModel
import com.oblera.nmp.warp.NMPTheme

class SwitchComposeWidget(
  context: Context
) : AbstractComposeView(context), AdInputWidget {
  /**
   * Read by widgetId, widgetType and the value mappings; reading any of them before
   * configureWithModel throws, because the property is lateinit.
   */
  private lateinit var widgetModel: SwitchWidgetModel
  /**
   * Compose-observable copy of the model; while it is null, Content renders nothing, and setting
   * it in configureWithModel triggers recomposition.
   */
  private var widgetModelState: SwitchWidgetModel? by mutableStateOf(null)

  private var dynamicData: DynamicWidgetData? = null
  private var valueChangeListener: WidgetValueChangeListener? = null
  /**
   * Both flags are snapshot state, so changing them from dynamic data or from a toggle recomposes
   * the switch.
   */
  private var isChecked by mutableStateOf(false)
  private var isWidgetEnabled by mutableStateOf(true)

  override val widgetId: String
    get() = widgetModel.id

  override val widgetType: WidgetType
    get() = widgetModel.widgetType

  /**
   * This override and updateWithMetadata only delegate to the interface's default behaviour.
   */
  override fun updateViolation() {
    super.updateViolation()
  }

  override fun updateWithMetadata(metadata: Any?) {
    super.updateWithMetadata(metadata)
  }

  override var widgetBridge: WidgetBridge? = null

  override fun updateWithDynamicData(data: DynamicWidgetData) {
    dynamicData = data
    // A null or empty stored value falls back to the model default; otherwise the switch is on
    // only when the stored string equals the checked value, so with a checked value of "yes", a
    // stored "no" or any other string gives off.
    isChecked = if (data.stringValue.isNullOrEmpty()) {
      widgetModel.defaultChecked
    } else {
      data.stringValue == widgetModel.getCheckedValue()
    }
    // A locked value disables the switch.
    isWidgetEnabled = !data.isLocked
  }

  override fun configureWithModel(model: AdInputWidgetModel) {
    // Throws ClassCastException for any model that is not a SwitchWidgetModel.
    this.widgetModel = model as SwitchWidgetModel
    widgetModelState = this.widgetModel
  }

  override fun setChangeListener(listener: WidgetValueChangeListener) {
    this.valueChangeListener = listener
  }

  // Maps the switch state to the model's checked/unchecked value and reports it
  private fun onCheckedChange(checked: Boolean) {
    // Local state is updated first, so the switch redraws even when no listener is set.
    isChecked = checked
    val newValue: Any = if (checked) widgetModel.getCheckedValue() else widgetModel.getUncheckedValue()
    // Skipped when no dynamic data has arrived yet.
    dynamicData?.validateDirty(widgetModel, newValue)
    valueChangeListener?.let { listener ->
      val commitDelayMillis = WidgetUtils.getCommitDelay(widgetModel.widgetType)
      listener.onValuesChanged(widgetModel, newValue, commitDelayMillis)
    }
  }

  @Composable
  override fun Content() {
    // Waits for a configured model; a missing label is shown as empty text.
    widgetModelState?.let {
      NMPTheme {
        SwitchScreen(
          label = it.label ?: "",
          helpText = it.helpText,
          checked = isChecked,
          enabled = isWidgetEnabled,
          onCheckedChange = ::onCheckedChange
        )
      }
    }
  }
}
