/*
 * Shows the privacy settings screen as a view hosting a Compose list. The init block resolves the
 * view model from the context's Koin scope, adding a SavedStateHandle only when the model needs
 * one. Lifecycle calls attach and detach the model, and handleEvent turns its events into a
 * snackbar, navigation or a toggle.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.mypage.R
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class PrivacySettingsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr),
    PrivacySettingsEvent,
    ViewLifecycle {

    /**
     * Resolved once in init and used by every method below.
     */
    private val privacyModel: PrivacySettingsViewModelImpl

    init {
        // Throws if the context carries no Koin scope.
        val koinScope: Scope = context.getKoinScope()!!
        // A model that needs a SavedStateHandle gets the one registered under its class name
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(PrivacySettingsViewModelImpl::class.java)) {
                // The canonical name is the qualifier the handle is registered under.
                val canonicalName = PrivacySettingsViewModelImpl::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                val savedStateHandle = koinScope.get<SavedStateHandle>(named(canonicalName))
                val definition: () -> ParametersHolder = { parametersOf(savedStateHandle) }
                definition
            } else {
                null
            }
        // Resolved from the ViewModelStore in the same Koin scope, with empty creation extras.
        privacyModel = ViewUtil.resolveScreenViewModel(
            PrivacySettingsViewModelImpl::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
    }

    override fun onCreate() {
        // Hands this view, as the PrivacySettingsEvent receiver, to the model before the UI is
        // built.
        privacyModel.onViewCreate(this)

        // A missing toolbar or settings_view id here fails with a null pointer.
        findViewById<FinnToolbar>(R.id.toolbar).setTitle(R.string.mypage_smart_ad_settings)
        setupComposeView()
    }

    override fun onDestroy() {
        privacyModel.onViewDestroy()
    }

    private fun setupComposeView() {
        findViewById<ComposeView>(R.id.settings_view).setContent {
            NMPTheme {
                SettingsListView(privacyModel)
            }
        }
    }

    override fun handleEvent(event: PrivacySettingsEvents) {
        when (event) {
            PrivacySettingsEvents.DeleteUserAccountError -> {
                // Failure keeps the user here and only shows an error snackbar.
                FinnSnackbar.makeErrorSnackbar(this, R.string.setting_delete_account_failed, 0).show()
            }
            PrivacySettingsEvents.DeleteUserAccountSuccess -> {
                // Success leaves this screen for My Page.
                context.getNavigator().set(context, SettingsScreens.MyPage)
            }
            is PrivacySettingsEvents.ShouldShowConsentBottomSheet -> {
                // The toggle goes back to the model with the event's setting and the context.
                privacyModel.onToggleSetting(context, event.setting)
            }
        }
    }
}
