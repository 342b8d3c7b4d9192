package no.fenrivex.nmpmessaging.masterdetail

import android.content.Context
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

/** Whether the inbox and a conversation stand side by side (on tablets). */
class MessagingMasterDetailManager(context: Context) {
    private val manager = MasterDetailsManager(context)

    fun useMasterDetails(): Boolean = manager.useMasterDetails()
}
