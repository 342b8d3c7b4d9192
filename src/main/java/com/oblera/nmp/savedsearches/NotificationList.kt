package com.oblera.nmp.savedsearches

import com.oblera.nmp.savedsearchdata.data.model.Notification

/** The notifications of a saved search: [notifications] with those that the save sheet's switches turn on. */
fun createNotificationList(notifications: List<Notification>, push: Boolean, email: Boolean, notificationCenter: Boolean): Set<Notification> = buildSet {
    addAll(notifications)
    if (push) add(Notification.PUSH)
    if (email) add(Notification.EMAIL)
    if (notificationCenter) add(Notification.NC)
}
