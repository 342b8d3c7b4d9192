/*
 * Shows settings rows in a vertical list with section separators, backed by a mutable list that
 * the SettingsItemAdapter shares. Batch changes go through modifySettingsWithDiffUtil. It lets a
 * lambda edit a copy of the list, diffs the copy against the current rows, swaps the contents in
 * place and dispatches the changes to the adapter. Header rows act as anchors: new settings are
 * inserted just after the Header whose type matches. Updating or removing a single row skips the
 * diff and notifies the adapter directly, and click and toggle events come straight from the
 * adapter's subjects.
 */
package no.fenrivex.android.settings.control

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.settings.adapter.SettingsDiffUtilCallback
import no.fenrivex.android.settings.adapter.SettingsItemAdapter
import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.finnrecyclerview.decoration.SectionSeparatorDecoration

/**
 * Control for representing settings. Controller for the SettingsList state
 */
class FinnSettingsList(context: Context, attributeSet: AttributeSet?) :
    FinnRecyclerView(context, attributeSet) {

    /**
     * This same list instance is handed to the adapter, so it is only ever mutated in place and
     * never reassigned.
     */
    private val settingsItems = mutableListOf<Setting>()
    /**
     * Declared before the init block, so it already exists when setupSettings assigns it as the
     * adapter.
     */
    private val viewAdapter = SettingsItemAdapter(settingsItems)

    fun getItemOnClick(): PublishSubject<Setting> {
        return viewAdapter.itemOnClickEvent
    }

    fun getItemOnToggle(): PublishSubject<SwitchSetting> {
        return viewAdapter.itemOnToggleEvent
    }

    init {
        setupSettings()
    }

    private fun setupSettings() {
        layoutManager = LinearLayoutManager(context)
        adapter = viewAdapter
        setHasFixedSize(true)
        // Add item decoration
        addItemDecoration(SectionSeparatorDecoration(context))

    }

    /**
     * Matching uses equals. An absent setting goes directly after the PRICE_CHANGED header, and if
     * that header is missing, -1 + 1 places it at index 0.
     */
    fun insertOrReplacePriceChangedSwitch(setting: Setting) {
        modifySettingsWithDiffUtil { newSettings ->
            val index = newSettings.indexOf(setting)
            if (index == -1) {
                newSettings.add(getHeaderIndexByType(Header.Type.PRICE_CHANGED) + 1, setting)
            } else {
                newSettings[index] = setting
            }
        }
    }

    fun deliverSettings(
        header: Header.Type? = null,
        settings: List<Setting>
    ) {
        // A null header type inserts at the top. A header type that isn't found also gives -1 + 1
        // = 0.
        modifySettingsWithDiffUtil { newList ->
            newList.addAll(
                header?.let { getHeaderIndexByType(it) + 1 } ?: 0,
                settings
            )
        }
    }

    fun deliverNotificationSettings(notificationSettings: List<Setting>) {
        // Existing NotificationSetting rows are removed first, so delivering again replaces them
        // instead of duplicating them.
        modifySettingsWithDiffUtil { newList ->
            newList.removeAll { it is NotificationSetting }
            newList.addAll(
                getHeaderIndexByType(Header.Type.NOTIFICATIONS) + 1,
                notificationSettings
            )

        }
    }

    /**
     * Returns header index by a type
     */
    private fun getHeaderIndexByType(type: Header.Type?): Int {
        // Scans settingsItems in order and returns the index of the first Header whose headerType
        // equals type.
        settingsItems.forEachIndexed { index, setting ->
            if ((setting as? Header)?.headerType == type) {
                return index
            }
        }
        return -1 //Not found
    }

    /**
     * Only triggers a rebind of an equal item already in the list, so its contents must already
     * have been changed.
     */
    fun updateSettingItem(setting: Setting) {
        val changeIndex = settingsItems.indexOf(setting)
        if (changeIndex != -1) {
            viewAdapter.notifyItemChanged(changeIndex)
        }
    }

    /**
     * Removes only the first equal occurrence, without diffing and without invalidating the
     * separator decorations.
     */
    fun removeSettingItem(setting: Setting) {
        val index = settingsItems.indexOf(setting)
        if (index != -1) {
            settingsItems.removeAt(index)
            viewAdapter.notifyItemRemoved(index)
        }
    }

    /** Diff util block
     *
     *  Pass a lambda function @param modify with implementation of adding or replacing setting items.
     *  This function will calculate all changes
     */

    private fun modifySettingsWithDiffUtil(modify: (MutableList<Setting>) -> Unit) {
        // Works on a copy so the diff callback can compare the untouched old list with the edited
        // one.
        val newList = settingsItems.toMutableList()
        // Replace, add or remove item
        modify(newList)
        // Calculate difference
        val diffResult = DiffUtil.calculateDiff(
            SettingsDiffUtilCallback(
                settingsItems,
                newList
            )
        )
        // Add all changes
        settingsItems.clear()
        // The contents are swapped before dispatching, so the adapter binds from the new data at
        // the positions the diff reports.
        settingsItems.addAll(newList)
        diffResult.dispatchUpdatesTo(viewAdapter)
        // invalidate cache for item decoration
        invalidateItemDecorations()
    }

}
