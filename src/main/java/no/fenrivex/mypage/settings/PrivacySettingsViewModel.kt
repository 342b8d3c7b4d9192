/*
 * Declares the events and the view-model contract for the privacy settings screen, and implements
 * that contract over the consent store. consentsFinn is Compose state: each toggle writes the
 * store, then rereads all three consents so the screen redraws. Account deletion runs through a
 * confirmation dialog, the repository's delete call and the handler registered by onViewCreate.
 * Events are dropped while no handler is set, so results only reach a view between onViewCreate
 * and onViewDestroy.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import com.talvimex.consentdata.ConsentStore
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.consent.ConsentCategorySettings
import no.fenrivex.android.consent.ConsentSetting
import no.fenrivex.android.settings.model.setting.SchPrivacySetting
import no.fenrivex.authdata.LoginState
import no.fenrivex.mypage.MyPageRepository
import no.fenrivex.mypage.R
import no.fenrivex.signin.LocalSignIn

/** Events the privacy settings send to the screen that shows them. */
sealed class PrivacySettingsEvents {
    object DeleteUserAccountError : PrivacySettingsEvents()
    object DeleteUserAccountSuccess : PrivacySettingsEvents()
    data class ShouldShowConsentBottomSheet(val setting: SchPrivacySetting) : PrivacySettingsEvents()
}

/** What PrivacySettingsScreen reads and calls. */
interface PrivacySettingsViewModel {
    val consentsFinn: List<SchPrivacySetting>
    val brandConsents: List<ConsentCategorySettings>
    val consents: List<ConsentCategorySettings>
    fun onToggleSetting(context: Context, setting: SchPrivacySetting)
    fun onPartnerAds(context: Context)
    fun onDownloadMyData(context: Context)
    fun isLoggedIn(): Boolean
    fun shouldShowCookieSettings(): Boolean
    fun openCookieSettings()
    fun onPrivacyStatementClick(context: Context)
    fun shouldShowAccessibilityStatement(context: Context): Boolean
    fun openAccessibilityStatement(context: Context)
    fun onDeleteUser(context: Context)
}

/**
 * The consents kept by the [ConsentStore] (analytics, marketing, personalisation): a tap switches one
 * and the store keeps the choice. Deleting the account asks first, then has the gateway delete it and
 * logs out. Data download and the web pages are not in this round: their taps do nothing.
 */
class PrivacySettingsViewModelImpl(
    private val consentStore: ConsentStore,
    private val loginState: LoginState,
    private val context: Context,
    private val myPageRepository: MyPageRepository,
    private val signIn: LocalSignIn,
) : ViewModel(), PrivacySettingsViewModel {

    /**
     * Set by onViewCreate and cleared by onViewDestroy; a deletion result that comes back while
     * this is null is not delivered.
     */
    private var eventHandler: PrivacySettingsEvent? = null
    private val disposables = CompositeDisposable()

    /**
     * Backed by mutableStateOf, so Compose readers recompose when the list is replaced; the
     * private setter keeps writes to this class.
     */
    override var consentsFinn: List<SchPrivacySetting> by mutableStateOf(load())
        private set
    /**
     * Both lists are always empty here, so whatever the screen builds from them has no entries.
     */
    override val brandConsents: List<ConsentCategorySettings> = emptyList()
    override val consents: List<ConsentCategorySettings> = emptyList()

    fun onViewCreate(handler: PrivacySettingsEvent) {
        eventHandler = handler
    }

    fun onViewDestroy() {
        eventHandler = null
    }

    /**
     * Builds new settings on every call from the store's current flags, with the shared on/off
     * labels, in a fixed order: analytics, marketing, personalisation.
     */
    private fun load(): List<SchPrivacySetting> {
        val on = context.getString(no.fenrivex.dna.R.string.toggle_on)
        val off = context.getString(no.fenrivex.dna.R.string.toggle_off)
        // The tree has no string resources for the purposes' names: they are named here.
        fun setting(id: String, title: String, value: Boolean) =
            SchPrivacySetting(ConsentSetting(id, ConsentSetting.Content(title), value), on, off)
        return listOf(
            setting(ANALYTICS, "Analytics", consentStore.hasAnalyticsConsent),
            setting(MARKETING, "Marketing", consentStore.hasMarketingConsent),
            setting(PERSONALISATION, "Personalisation", consentStore.hasPersonalisationConsent),
        )
    }

    override fun onToggleSetting(context: Context, setting: SchPrivacySetting) {
        // The new value is the opposite of what the tapped setting shows, not of what the store
        // holds; for example, a setting shown as enabled writes false.
        val value = !setting.delegate.isEnabled()
        // An id other than the three constants writes nothing, but the list below is still
        // reloaded.
        when (setting.delegate.id) {
            ANALYTICS -> consentStore.setAnalyticsConsent(value)
            MARKETING -> consentStore.setMarketingConsent(value)
            PERSONALISATION -> consentStore.setPersonalisationConsent(value)
        }
        // Rebuilt from the store instead of flipping the one entry, so the shown values are what
        // the store reports after the write.
        consentsFinn = load()
    }

    override fun onPartnerAds(context: Context) = Unit
    override fun onDownloadMyData(context: Context) = Unit
    override fun isLoggedIn(): Boolean = loginState.isLoggedIn()
    override fun shouldShowCookieSettings(): Boolean = false
    override fun openCookieSettings() = Unit
    override fun onPrivacyStatementClick(context: Context) = Unit
    override fun shouldShowAccessibilityStatement(context: Context): Boolean = false
    override fun openAccessibilityStatement(context: Context) = Unit
    /**
     * Nothing is deleted until the positive button is pressed; cancel only closes the dialog. The
     * body is the string array's paragraphs joined with blank lines. On success the user is logged
     * out before the success event is sent. Both events use the passed context, not the
     * constructor's, and reach the screen only if a handler is still set.
     */
    override fun onDeleteUser(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.setting_delete_user_title)
            .setMessage(context.resources.getStringArray(R.array.setting_delete_user_body).joinToString("\n\n"))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.setting_delete_user_action) { _, _ ->
                disposables.add(
                    myPageRepository.deleteUser(
                        success = {
                            signIn.logout()
                            eventHandler?.handleEvent(context, PrivacySettingsEvents.DeleteUserAccountSuccess)
                        },
                        error = { eventHandler?.handleEvent(context, PrivacySettingsEvents.DeleteUserAccountError) },
                    ),
                )
            }
            .show()
    }

    /**
     * Disposes a pending deletion subscription together with the view model.
     */
    override fun onCleared() = disposables.clear()

    /**
     * The ids that load() gives the settings and that onToggleSetting switches on; changing one
     * side alone would leave a toggle writing nothing.
     */
    companion object {
        const val ANALYTICS = "analytics"
        const val MARKETING = "marketing"
        const val PERSONALISATION = "personalisation"
    }
}
