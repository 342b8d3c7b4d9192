/*
 * Hosts the StaticText composable inside a classic Android view so the ad editor can place it as
 * an AdInputWidget. configureWithModel must run first: it stores the model that widgetId and
 * widgetType read, and it pushes the model into Compose state so Content recomposes with the
 * model's label. It also sets the view's visibility from the model's subtype. Dynamic data updates
 * are ignored.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.statictext

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.warp.NMPTheme

class StaticTextComposeWidget @JvmOverloads constructor(context: Context) :
    AbstractComposeView(context), AdInputWidget {

    override var widgetBridge: WidgetBridge? = null

    /**
     * Compose-observed copy of the model; assigning it makes Content recompose, which the plain
     * lateinit field cannot do.
     */
    private var widgetModelState: AdInputWidgetModel? by mutableStateOf(null)

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    /**
     * Backs widgetId and widgetType; reading either before configureWithModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widgetModel: AdInputWidgetModel

    override fun configureWithModel(model: AdInputWidgetModel) {
        this.widgetModel = model
        widgetModelState = model
        // Only subtype "string" shows the view; any other subtype, including null, collapses it
        // with GONE so it takes no layout space.
        this.visibility = if ("string" == model.subType) View.VISIBLE else View.GONE
    }

    /**
     * The text comes solely from the model label, so dynamic data has nothing to change here.
     */
    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // NO OP
    }

    @Composable
    override fun Content() {
        // Nothing is drawn while no model is set or the model has no label.
        widgetModelState?.label?.let { text ->
            NMPTheme {
                StaticText(text)
            }
        }
    }

}
