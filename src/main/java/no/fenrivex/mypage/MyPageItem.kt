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

/** A web page: a fixed address, or one kept in a string resource that the context resolves. */
sealed interface WebUrl {
    fun resolve(context: Context): String

    data class Link(val url: String) : WebUrl {
        override fun resolve(context: Context) = url
    }

    data class Resource(@StringRes val url: Int) : WebUrl {
        override fun resolve(context: Context): String = context.getString(url)
    }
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
open class SettingsItem(
    @StringRes val title: Int,
    val description: String? = null,
    @DrawableRes val icon: Int? = null,
    val isNative: Boolean = true,
)

/** The entries of the settings list; each opens one destination (SettingsFragment.handleClick). */
enum class SettingsPageItemId {
    APPEARANCE,
    LANGUAGE,
    NOTIFICATIONS,
    FOLLOW,
    PRIVACY,
    SECURITY,
    PAYMENT,
    CUSTOMER_SERVICE,
    EXPERIMENTAL,
    ABOUT,
    DEBUG_MENU,
}

/** One entry of the settings list; an entry with a [webUrl] opens that page in the browser. */
class SettingPageItem(
    val id: SettingsPageItemId,
    @StringRes title: Int,
    @DrawableRes icon: Int? = null,
    val webUrl: WebUrl? = null,
) : SettingsItem(title, icon = icon, isNative = webUrl == null)
