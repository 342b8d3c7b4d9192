package com.oblera.nmp.job.itempage.newitempage.data

import android.widget.Toast

/** The toasts of a message to the employer: sending, sent and failed, each with how long it shows. */
sealed interface UIEvent {
    val toastDuration: Int

    data class ShowToastMessageSent(override val toastDuration: Int = Toast.LENGTH_SHORT) : UIEvent
    data class ShowToastMessageSuccessfullySent(override val toastDuration: Int = Toast.LENGTH_SHORT) : UIEvent
    data class ShowToastMessageFailed(override val toastDuration: Int = Toast.LENGTH_LONG) : UIEvent
}
