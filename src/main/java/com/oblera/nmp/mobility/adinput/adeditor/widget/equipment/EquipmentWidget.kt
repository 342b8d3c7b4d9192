/*
 * Shows the labels of the chosen equipment items in a Compose list and lets the user change the
 * selection in a sectioned select bottom sheet. configureWithModel must run before anything reads
 * selectWidgetModel. updateWithDynamicData turns the stored values into labels in the observable
 * list that Content draws. Selections made in the sheet come back through onValuesChanged, which
 * writes them into dynamicData, refreshes the labels and passes them on to the outer listener.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.equipment

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi.SectionedSelectBottomSheet
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.mobility.adinput.R
import no.fenrivex.koinext.magic

class EquipmentWidget(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs),
    AdInputWidget, WidgetValueChangeListener {

    /**
     * Read by widgetId, widgetType, selectableItems and Content, so any of them throws
     * UninitializedPropertyAccessException until configureWithModel has set it.
     */
    private lateinit var selectWidgetModel: SelectWidgetModel
    private var dynamicData: DynamicWidgetData? = null
    override var widgetBridge: WidgetBridge? = null
    private var changeListener: WidgetValueChangeListener? = null

    private val presenter: AdInputEditorPresenter by magic()
    /**
     * Holds labels, not values; because it is a snapshot state list, changing it recomposes
     * Content.
     */
    private val selected = mutableStateListOf<String>()

    private val selectableItems: List<SelectableItem>
        get() = selectWidgetModel.items

    override val widgetId: String
        get() = selectWidgetModel.id

    override val widgetType: WidgetType
        get() = selectWidgetModel.widgetType

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Throws ClassCastException if the model is not a SelectWidgetModel.
        selectWidgetModel = model as SelectWidgetModel
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data
        // The data is kept even when values is not a list, but then the old labels stay; entries
        // that are not strings are dropped, e.g. ["a", 3, "b"] becomes ["a", "b"].
        val nonNullSelectedValues = (data.values as? List<*>)?.filterIsInstance<String>() ?: return
        // Keeps the model's item order and ignores unknown values: items a→"ABS", b→"GPS" with
        // values ["b", "a", "z"] give ["ABS", "GPS"].
        val nonNullSelectedItems = selectableItems.filter { it.value in nonNullSelectedValues }
        // An item with a null label still shows, as an empty string.
        val selectedLabels = nonNullSelectedItems.map { it.label.orEmpty() }
        selected.clear()
        selected.addAll(selectedLabels)
    }

    /**
     * Returns null until dynamicData is set, so tapping edit before the first
     * updateWithDynamicData does nothing.
     */
    private fun createBottomSheet(context: Context, model: SelectWidgetModel): BottomSheetDialog? {
        val title = selectWidgetModel.label.orEmpty()

        return dynamicData?.let {
            // Passes this widget as the listener, so the sheet's choices arrive in onValuesChanged
            // below.
            SectionedSelectBottomSheet(
                context = context,
                title = title,
                widgetModel = model,
                widgetData = it,
                changeListener = this
            )
        }
    }

    @Composable
    override fun Content() {
        NMPTheme {
            ExpandableListScreen(
                list = selected,
                editButtonText = stringResource(id = R.string.edit_equipment),
                addButtonText = stringResource(id = R.string.add_equipment),
                showAllText = stringResource(id = R.string.show_all_equipment),
                emptyListMessage = stringResource(id = R.string.no_equipment_selected),
                onEdit = {
                    createBottomSheet(context, selectWidgetModel)?.let {
                        presenter.showBottomSheet(it)
                    }
                }
            )
        }
    }

    override fun updateViolation() {
        super<AdInputWidget>.updateViolation()
    }

    override fun updateWithMetadata(metadata: Any?) {
        super<AdInputWidget>.updateWithMetadata(metadata)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    /**
     * Updates local state before forwarding, so the list shows the new choice before the outer
     * listener runs; with no dynamicData the values are only forwarded.
     */
    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        dynamicData?.let {
            it.values = values
            updateWithDynamicData(it)
        }

        changeListener?.onValuesChanged(widgetModel, values, commitDelay)
    }
}
