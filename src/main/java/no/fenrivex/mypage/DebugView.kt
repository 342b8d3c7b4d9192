/*
 * Builds a debug settings screen from a LinearLayout whose child views are looked up by id. The
 * screen resolves a DebugViewModel from the Koin scope of its context while it is being
 * constructed. onCreate wires every section in a fixed sequence and then asks the view model
 * whether a restart is required. The apply button's enabled state follows the view model's
 * applyState stream, and that subscription lives in a CompositeDisposable that onDestroy clears.
 * Several sections are shown only under AppEnvironment or Flavor conditions, and navigation goes
 * through the navigator for the context.
 */
package no.fenrivex.mypage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureSection
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.token.TokenStorage
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.mypage.debug.FeatureToggleAdapter
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

class DebugView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {
    /**
     * Runs as a property initializer, so the context must already carry a Koin scope when the view
     * is inflated. Otherwise either !! throws a NullPointerException.
     */
    private val viewModel: DebugViewModel = run {
        val koinScope = this.context!!.getKoinScope()!!
        // the view model gets a SavedStateHandle as parameter when it needs one
        val parameters: (() -> ParametersHolder)? = if (ViewUtil.needSavedStateHandle(DebugViewModel::class.java)) {
            // canonicalName is null for local or anonymous classes, and that case fails fast. The
            // name is then used as the Koin qualifier for the SavedStateHandle.
            val canonicalName = DebugViewModel::class.java.canonicalName
                ?: throw IllegalArgumentException("T must have a name")
            val savedStateHandle: SavedStateHandle = koinScope.get(named(canonicalName))
            ({ parametersOf(savedStateHandle) })
        } else {
            null
        }
        // The ViewModelStore comes from the same Koin scope, so views that share that scope get
        // the same DebugViewModel instance.
        ViewUtil.resolveScreenViewModel(
            DebugViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        ) as DebugViewModel
    }
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * checkRestartRequired runs last, after every section is wired and the applyState subscription
     * in initApply exists.
     */
    override fun onCreate() {
        initToolbar()
        initEnvironments()
        initFeatures()
        initCrashlytics()
        initApply()
        initNotifications()
        initPulseUnicorn()
        initContentCardPreview()
        initHybridViewDemo()
        initRefinerDemo()
        initPlayServices()
        initGuide()
        initKYC()

        viewModel.checkRestartRequired()
    }

    override fun onDestroy() {
        // clear() disposes the applyState subscription but leaves the container usable, so a later
        // onCreate can add to it again.
        disposables.clear()
    }

    private fun initToolbar() {
        ViewCompat.setElevation(
            findViewById<FinnToolbar>(R.id.toolbar),
            resources.getDimension(no.fenrivex.dna.R.dimen.broadcast_container_elevation)
        )
    }

    private fun initEnvironments() {
        findViewById<ComposeView>(R.id.environment_view).setContent {
            DebugEnvironmentView(
                viewModel.currentHost,
                viewModel.hostOptions,
                viewModel.environment,
                viewModel.environments,
                { host ->
                    viewModel.setAppHost(host)
                },
                { env ->
                    viewModel.setEnvironment(env)
                }
            )
        }
    }

    private fun initFeatures() {
        val sections = Feature.values()
        // The array named sections holds the Feature values. Each FeatureSection maps to the
        // features whose group matches it, in FeatureSection declaration order. A section with no
        // features maps to an empty list.
        val sectionedFeatures = FeatureSection.values().associateWith { section -> sections.filter { it.group == section } }
        findViewById<RecyclerView>(R.id.features_recycler).adapter = FeatureToggleAdapter(
            viewModel,
            sectionedFeatures
        )
    }

    private fun initCrashlytics() {
        findViewById<Button>(R.id.copy_crashlytics_button)
            .setOnClickListener {
                // The clipboard label and text are both set to this id.
                val id = TokenStorage.getExpirableUserId(context)
                val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
                // If no ClipboardManager is available, the id is only written to the debug log.
                clipboard?.setPrimaryClip(ClipData.newPlainText(id, id))
                    ?: run { NmpLog.d(this, "Crashlytics id: $id - could not add it to clipboard") }
            }
    }

    private fun initApply() {
        val applyButton = findViewById<Button>(R.id.apply_button)
        // The view itself is passed to apply, so the view model can call back into methods such as
        // enableApply or onInvalidBaseServer.
        applyButton.setOnClickListener { viewModel.apply(this) }
        // Each applyState value sets the button's enabled flag. The error callback does nothing.
        viewModel.applyState.subscribe(
            { applyButton.isEnabled = it },
            { /* NOOP */ }
        ).addTo(disposables)

        // inset handling
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ViewGroup>(R.id.apply_container)) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Sets the bottom margin to the navigation bar height, for example 48 px of bar gives
            // a 48 px margin. This keeps the apply button above the bar.
            v.setMargins(bottom = insets.bottom)
            // Returning CONSUMED stops these insets from being dispatched to the container's
            // children.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun initNotifications() {
        findViewById<TextView>(R.id.send_test_price_changed_notification)
            .setOnClickListener { viewModel.sendTestPriceChangedNotification() }

        findViewById<TextView>(R.id.send_test_saved_search_notification)
            .setOnClickListener { viewModel.sendTestSavedSearchNotification() }

        findViewById<TextView>(R.id.send_test_message_notification)
            .setOnClickListener { viewModel.sendTestMessageNotification() }

        findViewById<TextView>(R.id.send_test_generic_notification)
            .setOnClickListener { viewModel.sendTestGenericNotification() }
    }

    private fun initPulseUnicorn() {
        findViewById<TextView>(R.id.open_pulse_unicorn).setOnClickListener {
            viewModel.openPulseUnicornActivity(context)
        }

        // only show pulse unicorn setting when conditions are right
        val showPulseUnicornSetting = AppEnvironment.canShowPulseUnicorn()
        findViewById<View>(R.id.pulse_unicorn_section).apply {
            // The section is removed from layout (GONE) rather than hidden, so it takes no space
            // when the condition is false.
            visibility = if (showPulseUnicornSetting) VISIBLE else GONE
        }
    }

    private fun initContentCardPreview() {
        findViewById<TextView>(R.id.open_content_card_preview).setOnClickListener {
            getNavigator(context).set(context, SettingsScreens.ContentCardEditor)
        }
    }

    private fun initHybridViewDemo() {
        findViewById<TextView>(R.id.open_hybrid_view).setOnClickListener {
            getNavigator(context).set(context, SettingsScreens.HybridViewDemo)
        }
        findViewById<View>(R.id.hybrid_view_section).apply {
            visibility = if (AppEnvironment.hasDebugFeatures()) VISIBLE else GONE
        }
    }

    private fun initRefinerDemo() {
        findViewById<TextView>(R.id.open_refiner_survey).setOnClickListener {
            // RefinerHelper is taken from the global Koin context, not from the view's own scope.
            KoinPlatformTools.defaultContext().get().get<RefinerHelper>().surveyTest()
        }
        findViewById<View>(R.id.refiner_sdk_section).visibility = if (AppEnvironment.hasDebugFeatures()) VISIBLE else GONE
    }

    private fun initPlayServices() {
        val showPlayServiceSetting = AppEnvironment.isAlpha()
        findViewById<View>(R.id.google_play_section).apply {
            visibility = if (showPlayServiceSetting) VISIBLE else GONE
        }

        // The click listener is attached only when the section is visible in alpha builds.
        if (showPlayServiceSetting) {
            findViewById<TextView>(R.id.trigger_in_app_update).setOnClickListener {
                Intent("ACTION_UPGRADE_REQUIRED").apply {
                    // Restricting the broadcast to this app's package means only receivers inside
                    // the app get the ACTION_UPGRADE_REQUIRED intent.
                    setPackage(context.packageName)
                    context.sendBroadcast(this)
                }
            }
        }
    }

    private fun initGuide() {
        findViewById<TextView>(R.id.guide_button).setOnClickListener {
            // Navigation happens only when both conditions hold: the Finn flavor and the STAGE
            // environment. Any other combination just shows the toast.
            if (Flavor.isFinn() && AppEnvironment.environment == AppEnvironment.STAGE) {
                getNavigator(context).set(context, GlobalScreens.Guide)
            } else {
                Toast.makeText(context, "Only available in Finn dev environment", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initKYC() {
        findViewById<TextView>(R.id.trigger_kyc).setOnClickListener {
            getNavigator(context).set(context, SettingsScreens.KYCFlow)
        }
        findViewById<View>(R.id.kyc_section).apply {
            visibility = if (AppEnvironment.hasDebugFeatures()) VISIBLE else GONE
        }
    }

    fun enableApply() {
        // Enables the button directly, whatever applyState last emitted. A later applyState value
        // can disable it again.
        findViewById<Button>(R.id.apply_button).isEnabled = true
    }

    fun onInvalidBaseServer(e: IllegalArgumentException) {
        // Shows the exception message from the rejected host as a short toast.
        Toast.makeText(context, "Faulty host: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
