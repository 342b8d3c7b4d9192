/*
 * Binds a settings screen to ViewModelSettings: pop-up notifications with two option switches, and
 * sticky notifications with a simple or detailed choice. For each control, the stored value is
 * written to the view first and the listener is attached only afterwards, so loading state never
 * writes back to the view model. The pop-up master switch pushes its state onto both option
 * switches, and each option switch recomputes the master as the OR of the two. The two radio
 * buttons are kept mutually exclusive by hand, with the other button's listener detached while it
 * is unchecked.
 */
package com.oblera.pulse.unicorn.android.ui

import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.unicorn.android.ui.base.BaseFragment
import com.oblera.pulse.unicorn.android.viewmodel.ViewModelSettings

class FragmentUnicornSettings : BaseFragment<ViewModelSettings>() {

    override val viewModel: ViewModelSettings by viewModels()

    /**
     * Each switch or radio button has a wrapper row. Clicking the row flips the control, which
     * then runs the control's own checked-change listener, so row taps and direct taps behave the
     * same.
     */
    private lateinit var popUpNotificationSwitch: SwitchCompat
    private lateinit var popUpNotificationWrapper: LinearLayout
    private lateinit var invalidEventSwitch: SwitchCompat
    private lateinit var invalidEventWrapper: LinearLayout
    private lateinit var failedEventSwitch: SwitchCompat
    private lateinit var failedEventWrapper: LinearLayout

    private lateinit var stickyNotificationSwitch: SwitchCompat
    private lateinit var stickyNotificationWrapper: LinearLayout
    private lateinit var simpleNotificationRadioButton: RadioButton
    private lateinit var simpleNotificationWrapper: LinearLayout
    private lateinit var detailedNotificationRadioButton: RadioButton
    private lateinit var detailedNotificationWrapper: LinearLayout

    override fun getLayoutId() = R.layout.pulse_unicorn_fragment_unicorn_settings

    override fun initViewModel(viewModel: ViewModelSettings) {

    }

    override fun getToolbar(): Toolbar = fragmentView.findViewById(R.id.fragment_unicorn_settings_toolbar)

    /**
     * Order matters here. Views must be looked up before any setup.
     * selectProperStickyNotificationType runs before the radio listeners exist, so the stored type
     * is shown without writing the type again or turning on the sticky switch.
     */
    override fun initViews() {
        initViewComponents()
        setupPopUpNotificationSwitch()
        setupInvalidEventsSwitch()
        setupFailedEventsSwitch()
        setupStickyNotificationSwitch()
        selectProperStickyNotificationType()
        setupSimpleNotificationRadioButton()
        setupDetailedNotificationRadioButton()
    }

    private fun initViewComponents() {
        popUpNotificationSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_pop_up_notifications_switch)
        popUpNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_notifications_pop_up_wrapper)
        invalidEventSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_invalid_event_switch)
        invalidEventWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_invalid_event_wrapper)
        failedEventSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_failed_event_switch)
        failedEventWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_failed_event_wrapper)
        stickyNotificationSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_switch)
        stickyNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_wrapper)
        simpleNotificationRadioButton = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_simple_view_radio_button)
        simpleNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_simple_view_wrapper)
        detailedNotificationRadioButton = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_detailed_view_radio_button)
        detailedNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_detailed_view_wrapper)
    }

    private fun setupPopUpNotificationSwitch() {
        val popUpNotificationEnabled = viewModel.popUpNotificationEnabled
        popUpNotificationSwitch.isChecked = popUpNotificationEnabled
        // The option switches have no listeners yet, so this only sets their view state.
        // setupInvalidEventsSwitch and setupFailedEventsSwitch then replace it with the stored
        // per-option values.
        setPopUpNotificationOptionsChecked(popUpNotificationEnabled)
        // The listener is attached after isChecked is assigned, so the initial assignment does not
        // fire it.
        setPopUpNotificationSwitchListener()
        popUpNotificationWrapper.setOnClickListener {
            popUpNotificationSwitch.isChecked = !popUpNotificationSwitch.isChecked
        }
    }

    private fun setPopUpNotificationSwitchListener() {
        popUpNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.popUpNotificationEnabled = isChecked
            // Example: turning the master off with both options on. Unchecking the invalid switch
            // runs its listener, whose OR check (false or true) briefly sets the master and
            // popUpNotificationEnabled back on. Unchecking the failed switch then gives false, so
            // the master and the view model end off. CompoundButton only notifies on a real
            // change, so an option already in the target state triggers nothing.
            setPopUpNotificationOptionsChecked(isChecked)
        }
    }

    private fun clearPopUpNotificationSwitchListener() {
        popUpNotificationSwitch.setOnCheckedChangeListener(null)
    }

    private fun setPopUpNotificationOptionsChecked(enabled: Boolean) {
        invalidEventSwitch.isChecked = enabled
        failedEventSwitch.isChecked = enabled
    }

    // Syncs the pop-up switch with its options without letting its listener overwrite them.
    private fun detectIfPopUpNotificationsAreEnabled() {
        clearPopUpNotificationSwitchListener()
        // For example, invalid off and failed on gives true, so the master stays on while at least
        // one option is on.
        val enabled = invalidEventSwitch.isChecked || failedEventSwitch.isChecked
        popUpNotificationSwitch.isChecked = enabled
        viewModel.popUpNotificationEnabled = enabled
        setPopUpNotificationSwitchListener()
    }

    private fun setupInvalidEventsSwitch() {
        invalidEventSwitch.isChecked = viewModel.informAboutInvalidEvents
        invalidEventSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.informAboutInvalidEvents = isChecked
            // Any change of this option can flip the master switch and popUpNotificationEnabled
            // through the OR check.
            detectIfPopUpNotificationsAreEnabled()
        }
        invalidEventWrapper.setOnClickListener {
            invalidEventSwitch.isChecked = !invalidEventSwitch.isChecked
        }
    }

    private fun setupFailedEventsSwitch() {
        failedEventSwitch.isChecked = viewModel.informAboutFailedEvents
        failedEventSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.informAboutFailedEvents = isChecked
            detectIfPopUpNotificationsAreEnabled()
        }
        failedEventWrapper.setOnClickListener {
            failedEventSwitch.isChecked = !failedEventSwitch.isChecked
        }
    }

    private fun setupStickyNotificationSwitch() {
        stickyNotificationSwitch.isChecked = viewModel.stickyNotificationEnabled
        // Turning sticky notifications off leaves the radio selection and stickyNotificationType
        // unchanged.
        stickyNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.stickyNotificationEnabled = isChecked
        }
        stickyNotificationWrapper.setOnClickListener {
            stickyNotificationSwitch.isChecked = !stickyNotificationSwitch.isChecked
        }
    }

    private fun setupSimpleNotificationRadioButton() {
        setSimpleNotificationRadioButtonCheckListener()
        simpleNotificationWrapper.setOnClickListener {
            simpleNotificationRadioButton.isChecked = !simpleNotificationRadioButton.isChecked
        }
    }

    private fun setSimpleNotificationRadioButtonCheckListener() {
        // The checked argument is ignored. Whether the button became checked or unchecked,
        // SIMPLE_NOTIFICATION becomes the selected type, so tapping the wrapper of an already
        // selected option keeps it selected instead of leaving neither selected.
        simpleNotificationRadioButton.setOnCheckedChangeListener { _, _ ->
            viewModel.stickyNotificationType = StickyNotificationEnum.SIMPLE_NOTIFICATION
            simpleNotificationRadioButton.isChecked = true
            // Picking either type also turns sticky notifications on, which runs that switch's
            // listener when it was off.
            stickyNotificationSwitch.isChecked = true
            // The detailed listener is detached while unchecking that button. Otherwise it would
            // run, set the type back to DETAILED_NOTIFICATION and uncheck this button. It is
            // reattached afterwards.
            clearDetailedNotificationRadioButtonCheckListener()
            detailedNotificationRadioButton.isChecked = false
            setDetailedNotificationRadioButtonCheckListener()
        }
    }

    private fun clearSimpleNotificationRadioButtonCheckListener() {
        simpleNotificationRadioButton.setOnCheckedChangeListener(null)
    }

    private fun setDetailedNotificationRadioButtonCheckListener() {
        detailedNotificationRadioButton.setOnCheckedChangeListener { _, _ ->
            viewModel.stickyNotificationType = StickyNotificationEnum.DETAILED_NOTIFICATION
            // This mirrors the simple listener with the roles swapped, including detaching the
            // other button's listener around the uncheck.
            detailedNotificationRadioButton.isChecked = true
            stickyNotificationSwitch.isChecked = true
            clearSimpleNotificationRadioButtonCheckListener()
            simpleNotificationRadioButton.isChecked = false
            setSimpleNotificationRadioButtonCheckListener()
        }
    }

    private fun clearDetailedNotificationRadioButtonCheckListener() {
        detailedNotificationRadioButton.setOnCheckedChangeListener(null)
    }

    private fun setupDetailedNotificationRadioButton() {
        setDetailedNotificationRadioButtonCheckListener()
        detailedNotificationWrapper.setOnClickListener {
            detailedNotificationRadioButton.isChecked = !detailedNotificationRadioButton.isChecked
        }
    }

    private fun selectProperStickyNotificationType() {
        // Any value other than the two listed leaves both buttons unchecked.
        when (viewModel.stickyNotificationType) {
            StickyNotificationEnum.SIMPLE_NOTIFICATION -> simpleNotificationRadioButton.isChecked = true
            StickyNotificationEnum.DETAILED_NOTIFICATION -> detailedNotificationRadioButton.isChecked = true
            else -> {}
        }
    }

}
