package no.fenrivex.mypage

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The entries of the my page menu; each opens one destination (MyPageFragment.onSettingsItemClicked). */
enum class MyPageItemId {
    MY_ADS,
    SAVED_SEARCHES,
    FAVORITES,
    TRUST_REVIEWS,
    JOB_CANDIDATE_PROFILE,
    FIKS_FERDIG,
    REWARDS_CENTER,
    FOLLOW_PAGE,
    SETTINGS,
    PRIVACY,
    LOGOUT,
    UNKNOWN,
}

/** A web page, its address kept in a string resource that the context resolves. */
data class WebUrl(@StringRes val url: Int) {
    fun resolve(context: Context): String = context.getString(url)
}

/** A callout shown under a menu entry until the user closes it. */
class MyPageItemCallout(@StringRes val label: Int, val onClose: () -> Unit)

/**
 * One entry of the my page menu. [label] replaces the description line (the saved searches count);
 * an entry without a screen of its own ([MyPageItemId.UNKNOWN]) opens its [webUrl].
 */
data class MyPageItem(
    val id: MyPageItemId,
    @StringRes val title: Int,
    val label: String? = null,
    val description: String? = null,
    @DrawableRes val icon: Int? = null,
    val webUrl: WebUrl? = null,
    val callout: MyPageItemCallout? = null,
    val isEnabled: Boolean = true,
) {
    /** What MyPageItemView draws: native entries get a chevron, web entries an external-link icon. */
    val settingsItem: SettingsItem
        get() = SettingsItem(title, label ?: description, icon, isNative = id != MyPageItemId.UNKNOWN)
}

/** A row of the my page and settings lists as MyPageItemView draws it. */
data class SettingsItem(
    @StringRes val title: Int,
    val description: String? = null,
    @DrawableRes val icon: Int? = null,
    val isNative: Boolean = true,
)
