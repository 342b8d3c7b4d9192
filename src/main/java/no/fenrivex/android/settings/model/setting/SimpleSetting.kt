package no.fenrivex.android.settings.model.setting

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.settings.model.SettingId

/** A setting explained in a sheet, with one action; the action opens [externalUrl] when it has one. */
@Parcelize
data class SimpleSetting(
    val title: String,
    val body: String,
    val actionText: String,
    @DrawableRes val icon: Int,
    val externalUrl: String? = null,
    val settingId: SettingId? = null,
) : Parcelable
