/*
 * Builds each settings row in code: a bold TextView for a heading, a SwitchCompat for a switch
 * setting and a plain TextView otherwise, all full width with 16dp padding. Binding sets the title
 * and sends a tap to itemOnClickEvent or a toggle to itemOnToggleEvent; headings get no listener.
 * For the separator decoration, it asks for a divider above every heading except the one at
 * position 0.
 */
package no.fenrivex.android.settings.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter

/** The rows of the settings list: headings, switches and plain settings; taps and toggles go to the two subjects. */
class SettingsItemAdapter(private val items: List<Setting>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), SeparatorDecorationAdapter {

    val itemOnClickEvent: PublishSubject<Setting> = PublishSubject.create()
    val itemOnToggleEvent: PublishSubject<SwitchSetting> = PublishSubject.create()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is Header -> HEADER
        is SwitchSetting -> SWITCH
        else -> PLAIN
    }

    override fun showSectionDivider(position: Int) = position > 0 && items[position] is Header

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Converts 16dp to pixels; at density 2.0 this gives 32 px, and the cast drops any
        // fraction.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val view = if (viewType == SWITCH) SwitchCompat(parent.context) else TextView(parent.context)
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (viewType == HEADER) (view as TextView).setTypeface(view.typeface, android.graphics.Typeface.BOLD)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val setting = items[position]
        // SwitchCompat extends TextView, so this cast holds for all three view types.
        val view = holder.itemView as TextView
        view.text = setting.title
        when (setting) {
            is Header -> view.setOnClickListener(null)
            is SwitchSetting -> (view as SwitchCompat).apply {
                // The old listener is removed before isChecked is set, so rebinding a recycled
                // switch fires no toggle for either setting.
                setOnCheckedChangeListener(null)
                isChecked = setting.isChecked
                setOnCheckedChangeListener { _, checked ->
                    setting.isChecked = checked
                    itemOnToggleEvent.onNext(setting)
                }
            }
            else -> view.setOnClickListener { itemOnClickEvent.onNext(setting) }
        }
    }

    private companion object {
        const val HEADER = 0
        const val SWITCH = 1
        const val PLAIN = 2
    }
}
