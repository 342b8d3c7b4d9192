package no.fenrivex.android.settings.model.setting

/** Whether the user gets the notifications of one type ([key]). */
class NotificationSetting(key: String, title: String, isChecked: Boolean) : SwitchSetting(key, title, isChecked)
