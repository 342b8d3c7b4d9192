/*
 * Tells DiffUtil which settings rows stayed, moved or changed between two lists. Rows are matched
 * by equality, and their contents are compared by title plus switch state.
 */
package no.fenrivex.android.settings.adapter

import androidx.recyclerview.widget.DiffUtil
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SwitchSetting

/** Rows are the same setting when equal; a switch's contents change with its state. */
class SettingsDiffUtilCallback(private val oldItems: List<Setting>, private val newItems: List<Setting>) : DiffUtil.Callback() {
    /**
     * Switch states are copied when the callback is built, because the adapter flips isChecked on
     * the same objects; reading them later could make old and new agree.
     */
    private val oldChecked = oldItems.map { (it as? SwitchSetting)?.isChecked }

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val new = newItems[newItemPosition]
        return oldItems[oldItemPosition].title == new.title && oldChecked[oldItemPosition] == (new as? SwitchSetting)?.isChecked
    }
}
