/*
 * Builds an alert dialog that lets the user choose between calling and texting a phone number held
 * in a state object. PhoneIntentDialogState is the only way in: its createDialog passes itself to
 * the private constructor. The constructor sets the title and inflates the layout, and onShow then
 * wires up the two options. Each option starts a view intent with a tel: or sms: URI, looks up the
 * tracker through Koin, records a click event when a vertical is present, and dismisses the
 * dialog.
 */
package com.oblera.nmp.sharedobjectpage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class PhoneIntentDialog private constructor(
    context: Context,
    dialogContainer: DialogContainer,
    private val state: PhoneIntentDialogState
) : FinnAlertDialogBuilder(context, dialogContainer) {

    /**
     * Kept as a field so onShow can find the two option views in the layout that init gave to the
     * builder.
     */
    private val view: View

    init {
        setTitle(context.resources.getString(R.string.contact_choose_method))
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sms_dialer, null)
        setView(view)
    }

    override fun onShow(dialog: AlertDialog) {
        super.onShow(dialog)

        view.findViewById<TextView>(R.id.open_dialer).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("tel:${state.number}")
            }
            ActivityUtils.safeStartActivity(it.context, intent)

            // Uses the Koin scope tied to the context when there is one, otherwise the global root
            // scope; the tracker is looked up on every click and never stored.
            val scope = context.getKoinScope() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
            val pulseTrackerHelper: PulseTrackerHelper = scope.get()

            // No tracking event is sent when pulseVertical is null, but the intent has already
            // been started either way.
            state.pulseVertical?.let {
                pulseTrackerHelper.track(
                    CommonTracking.trackClickOnCallContactSeller(
                        state.adId,
                        state.number.toString(),
                        it,
                        state.hasExtendedProfile,
                        state.category,
                        state.name
                    )
                )
            }

            dismiss()
        }

        view.findViewById<TextView>(R.id.open_sms).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("sms:${state.number}")
            }
            ActivityUtils.safeStartActivity(it.context, intent)

            val scope = context.getKoinScope() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
            val pulseTrackerHelper: PulseTrackerHelper = scope.get()

            // The SMS event gets the same fields as the call event except category and name.
            state.pulseVertical?.let {
                pulseTrackerHelper.track(
                    CommonTracking.trackClickOnSMSContactSeller(
                        state.adId,
                        state.number.toString(),
                        it,
                        state.hasExtendedProfile
                    )
                )
            }

            dismiss()
        }
    }

    class PhoneIntentDialogState(
        @JsonProperty var number: String?,
        @JsonProperty val adId: String,
        @JsonProperty val pulseVertical: PulseVertical?,
        @JsonProperty val category: String?,
        @JsonProperty val name: String?,
        @JsonProperty val hasExtendedProfile: Boolean
    ) : DialogState() {
        override fun createDialog(
            context: Context,
            dialogContainer: DialogContainer
        ): FlowAlertDialogBuilder {
            return PhoneIntentDialog(context, dialogContainer, this)
        }
    }
}
