/*
 * Shows a setting in a bottom sheet built from one layout. The base class fills in the title and
 * the action button, then lets each subclass add its own body in bind. Each subclass reads its
 * setting lazily from the fragment arguments, where its newInstance stored it under SETTING, so
 * the setting survives recreation like any argument. Tapping the action emits that same setting
 * object on actionButtonOnClick, including any change the sheet made to it.
 */
package no.fenrivex.android.settings.bottomsheet

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.settings.model.setting.ThemeSetting
import theme.ThemeMode

/** A settings sheet: a title, a body and one action; [actionButtonOnClick] emits the setting when the action is tapped. */
abstract class SettingBottomSheet<T : Any> : BottomSheetDialogFragment() {
    val actionButtonOnClick: PublishSubject<T> = PublishSubject.create()

    protected abstract val setting: T
    protected abstract val title: String
    protected abstract val actionText: String

    protected open fun bind(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_setting, container, false).also { view ->
            view.findViewById<TextView>(R.id.settings_bottom_sheet_title).text = title
            // The listener reads setting when the button is tapped, so it emits whatever state the
            // sheet has left in it.
            view.findViewById<Button>(R.id.settings_bottom_sheet_action_button).apply {
                text = actionText
                setOnClickListener { actionButtonOnClick.onNext(setting) }
            }
            bind(view)
        }

    /**
     * Throws if the fragment has no arguments or no parcel of type S under SETTING; the reified S
     * gives BundleCompat the class to read.
     */
    protected inline fun <reified S : Parcelable> argument(): S = BundleCompat.getParcelable(requireArguments(), SETTING, S::class.java)!!

    companion object {
        const val SETTING = "setting"
    }
}

/** The theme sheet: follow the system, light or dark. */
class ThemeSettingBottomSheet : SettingBottomSheet<ThemeSetting>() {
    /**
     * lazy keeps a single instance, so the mode written by the radio buttons is the mode the
     * action emits.
     */
    override val setting: ThemeSetting by lazy { argument() }
    override val title get() = setting.title
    override val actionText get() = setting.actionText

    override fun bind(view: View) {
        val group = RadioGroup(requireContext())
        val labels = mapOf(
            ThemeMode.FOLLOW_SYSTEM to getString(R.string.setting_theme_option_follow),
            ThemeMode.LIGHT_MODE to getString(R.string.setting_theme_option_light),
            ThemeMode.DARK_MODE to getString(R.string.setting_theme_option_dark),
        )
        // mapOf keeps insertion order, so the buttons appear as follow system, light, then dark.
        labels.forEach { (mode, label) ->
            group.addView(RadioButton(requireContext()).apply {
                // Each button gets its own view id, which RadioGroup uses to track the checked
                // button.
                id = View.generateViewId()
                text = label
                // isChecked is set before the listener is attached, so the initial check does not
                // write the mode back.
                isChecked = mode == setting.mode
                setOnCheckedChangeListener { _, checked -> if (checked) setting.mode = mode }
            })
        }
        view.findViewById<ViewGroup>(R.id.settings_bottom_sheet_custom).addView(group)
    }

    companion object {
        fun newInstance(setting: ThemeSetting) = ThemeSettingBottomSheet().apply { arguments = Bundle().apply { putParcelable(SETTING, setting) } }
    }
}

/** A sheet that explains a setting, with its icon, and offers one action. */
class SimpleSettingBottomSheet : SettingBottomSheet<SimpleSetting>() {
    override val setting: SimpleSetting by lazy { argument() }
    override val title get() = setting.title
    override val actionText get() = setting.actionText

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.settings_bottom_sheet_body).text = setting.body
        view.findViewById<ImageView>(R.id.settings_bottom_sheet_icon).setImageResource(setting.icon)
    }

    companion object {
        fun newInstance(setting: SimpleSetting) = SimpleSettingBottomSheet().apply { arguments = Bundle().apply { putParcelable(SETTING, setting) } }
    }
}
