/*
 * Hosts the app's navigation graph and bottom bar, attaches controllers, routes incoming intents
 * and deep links, and holds back the first frame until launch preparation finishes. onCreate runs
 * in a fixed order: splash or theme, controllers before super.onCreate, back callback, a possible
 * clean restart for a pending language change, navigation, lifecycle observers, bottom bar and
 * popup setup, then pre-draw gating and intent handling. Both system back and up navigation go
 * through handleBackPress. Bottom bar show, hide and draw-behind requests change the nav host
 * container's bottom margin, and the show and hide requests also defer a change to the bar to its
 * next pre-draw. The badge subscription lives only between onResume and onPause.
 */
package com.oblera.nmp

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.platform.ComposeView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import com.birkett.controllers.ActivityThatSupportsControllers
import com.birkett.controllers.Controller
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.com.popup.PopupController
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.deeplinks.ArgumentParser
import com.oblera.nmp.deeplinks.ArgumentParserProvider
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.navigation.NavigationLogger
import com.oblera.nmp.notifications.checkIntentForNotificationDeeplink
import com.oblera.nmp.onboarding.OnboardingDialog
import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import com.oblera.pulse.unicorn.android.PulseUnicorn
import com.talvimex.android.language.prefs.LanguagePreferences
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.UnleashController
import no.fenrivex.android.UnleashService
import no.fenrivex.android.appupgrade.ApplicationUpdateReceiverComponent
import no.fenrivex.android.auth.AccountError
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.auth.showErrorForProfessionalUser
import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.bottombar.tracking.BottomBarTracker
import no.fenrivex.android.bottombar.ui.BehindBottomBarController
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.bottombar.ui.BottomBarOwner
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.bottombar.ui.onBadgeCountChanged
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.util.findNavGraphForItem
import no.fenrivex.android.networking.AppGateEventPublisher
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.fcm.FCMController
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.rx.RxActivityStateDelegate
import no.fenrivex.android.screen.BackableFragment
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.android.track.ApplicationLaunchEventController
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.FileControllerProvider
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.androidutils.ui.getPx
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.braze.BrazeLifecycleController
import no.fenrivex.messaging.MessagingController
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.testutils.firebaseTestLab.FirebaseTestLabUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import no.fenrivex.dna.R as DesignR

/**
 * Implements the provider interfaces through the lazily built argumentParser and fileController
 * below, and BottomBarOwner through the four bottom bar margin methods near the end.
 */
@Suppress("TooManyFunctions", "LargeClass")
class NmpActivity :
    ActivityThatSupportsControllers(),
    KoinComponent,
    ArgumentParserProvider,
    FileControllerProvider,
    BottomBarOwner {
    /**
     * Stays null until setupNavigation runs in onCreate, and remains null if onCreate returns
     * early for a language restart, so onResume reaches it only through a safe call.
     */
    private var bottomNavigationView: BottomNavigationView? = null

    /**
     * True on API 30 and below. Those devices get the compat splash screen with a keep-on-screen
     * condition; newer ones only set the theme and rely on the pre-draw listener in onCreate.
     */
    private val showOldSplashScreen = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R

    /**
     * Receives saved state, permission results, activity results and getSystemService lookups
     * forwarded from the overrides below.
     */
    private val rxActivityStateDelegate = RxActivityStateDelegate()
    private val accelerometerEventPublisher: AccelerometerEventPublisher by inject()
    private val bottomBarBadgeEventPublisher: BottomBarBadgeEventPublisher by inject()
    private val bottomBarTooltipPublisher: BottomBarTooltipPublisher by inject()
    private val unreadCounterManager: MessagingUnreadCounterManager by inject()
    private val realTimeMessagingRepository: RealTimeMessagingRepository by inject()
    internal val tooltipStorage: TooltipStorage by inject()
    private val bottomNavImageLoader: BottomNavigationImageLoader by inject()
    internal val remoteConfigController: FirebaseRemoteConfigController by inject()

    private val appUpdateReceiverComponent by lazy { ApplicationUpdateReceiverComponent() }
    private val postNotificationPermissionHelper: PostNotificationPermissionHelper by inject()
    private val consentManager: ConsentManager by inject()
    private val popupController: PopupController by inject()
    private val bottomBarTracker: BottomBarTracker by inject()

    /**
     * Resolved with getOrNull, so it is null when the root scope has no such binding;
     * initAppGateDiagnostic then returns without collecting.
     */
    private val appGateEventPublisher: AppGateEventPublisher? by lazy {
        getKoin().scopeRegistry.rootScope.getOrNull()
    }

    /**
     * Filled in onResume and cleared in onPause, so only one badge subscription is active per
     * resumed period.
     */
    private val shortLivedDisposables = CompositeDisposable()
    private val splashScreenShownStateHolder: SplashScreenShownStateHolder by inject()
    private val languagePrefs: LanguagePreferences by inject()

    private val viewModel: NmpActivityViewModel by viewModel()

    /**
     * Enabled from construction. handleBackPress turns it off briefly so the dispatcher can reach
     * the default back behaviour without re-entering this callback.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }

    /**
     * Built on first access, normally in processIncomingIntent. intentHandlers collects every
     * handler registered in the root Koin scope.
     */
    override val argumentParser by lazy {
        ArgumentParser(
            activity = this,
            tracker = get(),
            logger = get(),
            eventCollector = get(),
            intentHandlers = getKoin().scopeRegistry.rootScope.getAll(),
            checkVerticalEligibility = get(),
        )
    }

    private val auth by inject<Auth>()

    override fun getContentViewResId(): Int = R.layout.nmp

    /**
     * Lazy, but createControllers reads it, so it is created in onCreate before super.onCreate;
     * the controller list and the provider property share this one instance.
     */
    override val fileController by lazy {
        FileController(
            context = applicationContext,
            fileDownloader = get(),
            client = get(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Marks the splash as shown; it is cleared either by the exit animation listener on old
        // APIs or by the pre-draw listener once preparation finishes.
        splashScreenShownStateHolder.updateIsShown(true)

        if (showOldSplashScreen) {
            installSplashScreen().apply {
                // The splash stays up until both view model launch flags are true.
                setKeepOnScreenCondition { !preparationForLaunchFinished() }
                setOnExitAnimationListener {
                    splashScreenShownStateHolder.updateIsShown(false)
                    it.remove()
                }
            }
        } else {
            setTheme(DesignR.style.Theme_NMP)
        }

        // Each controller is added before super.onCreate runs.
        createControllers().forEach {
            addController(it)
        }

        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Skipped under Firebase Test Lab. If restartAppClean returns true, onCreate stops here,
        // so navigation, observers and intent handling are not set up in this instance.
        if (!FirebaseTestLabUtils.isTestLab(this) && languagePrefs.isRestartPending()) {
            if (languagePrefs.restartAppClean(this)) {
                return
            }
        }

        bottomNavigationView = setupNavigation().also { bnv ->
            bottomNavImageLoader.setupWithBottomBar(bnv)
        }

        postNotificationPermissionHelper.init()

        addLifecycleObservers()

        // setting up navigation to the Privacy-Hub.
        consentManager.actionCallback = {
            getNavigator(this@NmpActivity).set(this, GlobalScreens.PrivacySettings)
        }

        initBottomBar()
        initPopupController()

        maybeRegisterForShakes()

        // Returning false from onPreDraw cancels the frame. Content therefore stays undrawn until
        // both launch flags are true, and the shown state is cleared at that same moment.
        findViewById<View>(android.R.id.content).viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean =
                    if (preparationForLaunchFinished()) {
                        // Remove the listener so this is only ever executed once
                        findViewById<View>(android.R.id.content).viewTreeObserver.removeOnPreDrawListener(this)

                        splashScreenShownStateHolder.updateIsShown(false)
                        true
                    } else {
                        false
                    }
            },
        )
        viewModel.trackNotificationsEnabledAppLevel()
        // Only a fresh start processes the launch intent; skipping it when savedInstanceState is
        // non-null keeps a recreated activity from handling the same deep link twice.
        if (savedInstanceState == null) {
            processIncomingIntent(intent)
        }

        rxActivityStateDelegate.onCreate(savedInstanceState)

        sendApplicationLaunchedEvent()

        initHandbrake()

        initAppGateDiagnostic()
        enableEdgeToEdge()
    }

    /**
     * Shows one toast per published event. Collection runs only while at least STARTED and
     * restarts on the next start.
     */
    private fun initAppGateDiagnostic() {
        val publisher = appGateEventPublisher ?: return
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                publisher.observe().collect {
                    Toast.makeText(this@NmpActivity, "403: forbidden access\nyou need Appgate to target DEV", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * handbrakeBlock is re-run each time the activity reaches STARTED and is cancelled when it
     * drops below.
     */
    private fun initHandbrake() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                handbrakeBlock(this@NmpActivity)
            }
        }
    }

    // checks if loading feature toggles inside view model has finished and the initial front page data is loaded
    // do not reveal app view until this is finished.
    private fun preparationForLaunchFinished() = viewModel.featureTogglesFetchFinished && viewModel.initFrontPageFinished

    private fun initPopupController() {
        // Gives the popup controller an onboarding callback bound to this activity.
        popupController.setDisplayOnboarding(NmpActivityOnboardingCallback(this))
    }

    @Suppress("MagicNumber")
    internal fun showOnboardingBottomSheet() {
        val container = findViewById<FrameLayout>(R.id.sheet_container)
        container.visibility = View.VISIBLE
        container.removeAllViews()

        val compose =
            ComposeView(this).apply {
                setContent {
                    OnboardingDialog(
                        container = container,
                        tracker = get(),
                    )
                }
            }
        container.addView(compose)
    }

    /**
     * The delegate is asked first; a null result falls back to the framework lookup.
     */
    override fun getSystemService(name: String): Any? = rxActivityStateDelegate.getSystemService(name) ?: super.getSystemService(name)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        rxActivityStateDelegate.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        rxActivityStateDelegate.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
        )
        // The popup controller is notified with only the request code, after the delegate has seen
        // the full result.
        popupController.onRequestPermissionsResult(requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        rxActivityStateDelegate.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Inflates the root graph, sets frontpage_graph as its start destination before assigning it,
     * wires selection tracking, and defines reselection behaviour. Icon tinting is turned off.
     */
    private fun setupNavigation(): BottomNavigationView {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val navController = navHost.navController

        // Custom inflating and setting the root_graph_file programmatically.
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.root_graph_file)
        navGraph.setStartDestination(R.id.frontpage_graph)
        navController.graph = navGraph

        bottomNavigationView.setupWithCustomNavController(
            navController,
            BottomBarNavigationListener(
                bottomBarTracker = bottomBarTracker,
            ),
        )
        // Reselecting a tab already at its graph's start scrolls that screen to top. Otherwise a
        // one-shot back stack listener is registered first, then the stack is popped to the start,
        // so scrolling happens after the start fragment becomes primary. Registering after the pop
        // could miss the event.
        bottomNavigationView.setOnItemReselectedListener { item ->

            val navGraph = navController.findNavGraphForItem(item.itemId)
            // Items with no matching nav graph are ignored on reselection.
            if (navGraph != null) {
                val fragmentManager = navHost.childFragmentManager
                val scrollToTop = {
                    (fragmentManager.primaryNavigationFragment as? ScrollableFragment)?.scrollToTop()
                }

                val currentNode = navController.currentDestination
                if (currentNode != null && navGraph.startDestinationId == currentNode.id) {
                    scrollToTop()
                } else {
                    fragmentManager.onNextBackStackEvent { scrollToTop() }
                    navController.popBackStack(navGraph.startDestinationId, inclusive = false)
                }
            }
        }

        // Make sure the bottombar items are not tinted by material3 theme
        bottomNavigationView.itemIconTintList = null

        return bottomNavigationView
    }

    override fun onResume() {
        super.onResume()

        // Each badge event updates the count on its tab; the subscription ends at the next
        // onPause.
        bottomBarBadgeEventPublisher.observe {
            bottomNavigationView?.onBadgeCountChanged(it.tab, it.count)
        }.addTo(shortLivedDisposables)

        // Checked on every resume, so a locale changed while the app was in the background is
        // caught on return.
        ensureAppropriateLocale()
    }

    private fun ensureAppropriateLocale() {
        // Does nothing unless the FORCE_BRAND_LANGUAGE feature is supported.
        if (!Feature.FORCE_BRAND_LANGUAGE.isSupported) return

        val forceLocale = Flavor.fromBuildConfig().brandLocale
        val currentLocale = Locale.getDefault()

        val currentTag = currentLocale.toLanguageTag()

        // Tags are compared as exact strings, so "en" against "en-US" counts as a mismatch. Any
        // mismatch applies the brand locale and restarts the app.
        if (currentTag != forceLocale.toLanguageTag()) {
            NmpLog.i(
                LanguagePreferences.logTag,
                "Current Locale ($currentTag) does not match enforced brand locale.",
            )
            languagePrefs.applyApplicationLocale(this, forceLocale)
            languagePrefs.restartAppClean(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // clear rather than dispose keeps the composite reusable for the next onResume's
        // subscription.
        shortLivedDisposables.clear()
    }

    // This is an Android lifecycle function
    // It's called when activity is already running, and deep link is clicked
    override fun onNewIntent(intent: Intent) {
        // setIntent makes later getIntent calls return this intent. The login error check runs
        // only for intents arriving here, not for the launch intent.
        setIntent(intent)
        processIncomingIntent(intent)
        checkForLoginError(intent)
        super.onNewIntent(intent)
    }

    /**
     * Tracks first. With debug features, an "app" scheme URI goes straight to the nav controller
     * and returns, skipping the upgrade check and notification deep link handling. Every other
     * intent goes through the argument parser, the upgrade check and then the notification deep
     * link, which adds navigator history.
     */
    private fun processIncomingIntent(intent: Intent) {
        trackDeeplink(intent)

        val uri = intent.data
        if (uri?.scheme == "app" && AppEnvironment.hasDebugFeatures()) {
            navHost.navController.handleDeepLink(intent)
            return
        } else {
            argumentParser.handleIntent(intent)
        }

        appUpdateReceiverComponent.checkUpgradeRequired(this, intent)
        checkIntentForNotificationDeeplink(intent) { deeplink ->
            getNavigator(this@NmpActivity).addHistory(this@NmpActivity, intent, deeplink)
        }
    }

    private fun trackDeeplink(intent: Intent) {
        // Uses the intent's data URI if present, else the URL of an Ad notification deep link. Any
        // other deep link type, or none, gives null, and null is still passed to trackRedirectUrl.
        val url =
            intent.data?.toString()
                ?: when (val deeplink = (intent.getParcelableExtra<Parcelable>("NOTIFICATION_DEEPLINK")) as? NotificationDeeplink) {
                    is NotificationDeeplink.Ad -> deeplink.url
                    else -> null
                }

        viewModel.trackRedirectUrl(url)
    }

    private fun checkForLoginError(intent: Intent) {
        // Only the TORI flavor reacts. A ProfessionalUser error shows an error whose action opens
        // the web server link; Other or a missing extra does nothing.
        if (Flavor.fromBuildConfig() == Flavor.TORI) {
            when (val loginError = intent.getParcelableExtra<AccountError>("LOGIN_ERROR")) {
                is AccountError.ProfessionalUser -> {
                    showErrorForProfessionalUser {
                        auth.openExternalLink(
                            context = this,
                            link = AppEnvironment.webServer,
                        )
                    }
                }
                is AccountError.Other, null -> Unit // Never mind
            }
        }
    }

    override fun onNavigateUp(): Boolean {
        handleBackPress()
        // Always reports the up action as handled, since handleBackPress decides what actually
        // happens.
        return true
    }

    /**
     * General back press handling function to unify fragment type checking and back press handling
     */
    @Suppress("WrongConstant")
    private fun handleBackPress() {
        if (consentManager.isConsentDisplayed() != true) {
            val currentFragment =
                navHost.childFragmentManager.fragments
                    .lastOrNull() as? BackableFragment

            // Offer the onBackPressedListener to the fragment first
            if (currentFragment?.onBackPressedListener() == true) return

            if (handleOnBackPressed(this, navHost.navController, get<MasterDetailsManager>().useMasterDetails())) {
                return
            }

            // Offer onBackPressedListener again if current fragment didn't intercept normal back press
            if (currentFragment?.onBackPressedListener() == true) return

            // Disabling the callback first makes onBackPressed skip it; otherwise the call would
            // come straight back into handleBackPress. It is re-enabled so the next press is
            // handled here again.
            backPressedCallback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            backPressedCallback.isEnabled = true
        }
    }

    private fun FragmentManager.onNextBackStackEvent(block: () -> Unit) {
        // Wraps the block in a BackStackListener that is also given this manager.
        addOnBackStackChangedListener(BackStackListener(block, this))
    }

    private fun maybeRegisterForShakes() {
        // Shake-to-open is registered only when the environment allows PulseUnicorn.
        if (!AppEnvironment.canShowPulseUnicorn()) return
        accelerometerEventPublisher.registerShakeListener {
            PulseUnicorn.openPulseUnicorn(this)
        }
    }

    /**
     * Every object added here then follows the activity's lifecycle events; the Braze controller
     * is fetched from Koin at registration.
     */
    private fun addLifecycleObservers() {
        lifecycle.addObserver(NavigationLogger())

        lifecycle.addObserver(consentManager)
        lifecycle.addObserver(popupController)
        lifecycle.addObserver(appUpdateReceiverComponent)
        lifecycle.addObserver(accelerometerEventPublisher)
        lifecycle.addObserver(bottomBarBadgeEventPublisher)
        lifecycle.addObserver(bottomNavImageLoader)
        lifecycle.addObserver(get<BrazeLifecycleController>())
    }

    /**
     * Builds the five controllers that onCreate adds, each wired from Koin. fileController is the
     * same lazy instance exposed through FileControllerProvider.
     */
    private fun createControllers(): List<Controller> =
        listOf(
            get<UnleashService>().let { unleashService ->
                UnleashController(
                    context = applicationContext,
                    unleashService = unleashService,
                )
            },
            get<PushMessageRepository>().let { pushMessageRepository ->
                NotificationsController(
                    activity = this,
                    repository = pushMessageRepository,
                    collector = get(),
                    tracking = get(),
                    badgeUpdater = get(),
                )
            },
            FCMController(
                activity = this,
                deviceHandler = get(),
                loginState = get(),
            ),
            fileController,
            MessagingController(
                messagingUnreadCounterManager = unreadCounterManager,
                messagingRepository = realTimeMessagingRepository,
            ),
        )

    override fun onDestroy() {
        super.onDestroy()
        // Both bottom navigation listeners are cleared after super.onDestroy; the reselect
        // listener holds references to the nav controller and this activity.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnItemReselectedListener(null)
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnItemSelectedListener(null)
    }

    private fun sendApplicationLaunchedEvent() {
        // Sends the Pulse launch event and notifies RefinerHelper on every onCreate that gets this
        // far, including recreations.
        get<ApplicationLaunchEventController>().sendPulseLaunchEvent()
        get<RefinerHelper>().onLaunch()
    }

    context(HideBottomBarController)
    override fun hideBottomBar() {
        val fragContainerView = findViewById<View>(R.id.nav_host_container)
        val bottomBar = findViewById<View>(R.id.bottom_navigation)

        // The container's bottom margin drops to zero so content fills the bar's space. The change
        // to the bar itself is deferred to its next pre-draw through a one-shot listener.
        fragContainerView.setMargins(bottom = 0)
        OneShotPreDrawListener.add(
            bottomBar,
            HideBottomBarPreDrawListener(
                keepInLayout = bottomBar,
                view = bottomBar,
            ),
        )
    }

    context(BehindBottomBarController)
    override fun drawBehindBottomBar() {
        val fragContainerView = findViewById<View>(R.id.nav_host_container)
        // Only the margin changes, so content extends behind a bar that stays in place.
        fragContainerView.setMargins(bottom = 0)
    }

    context(BehindBottomBarController)
    override fun drawOverBottomBar() {
        val fragContainerView = findViewById<View>(R.id.nav_host_container)
        // Restores a bottom margin equal to the bar height so content ends above the bar.
        fragContainerView.setMargins(bottom = getPx(DesignR.dimen.bottom_bar_height))
    }

    context(HideBottomBarController)
    override fun showBottomBar() {
        val fragContainerView = findViewById<View>(R.id.nav_host_container)
        val bottomBar = findViewById<View>(R.id.bottom_navigation)

        // The margin is restored to the bar height first, then the change to the bar waits for its
        // next pre-draw, mirroring hideBottomBar.
        fragContainerView.setMargins(bottom = getPx(DesignR.dimen.bottom_bar_height))
        OneShotPreDrawListener.add(
            bottomBar,
            ShowBottomBarPreDrawListener(
                keepInLayout = bottomBar,
                view = bottomBar,
            ),
        )
    }

    private fun initBottomBar() {
        // Requires the scope to bind BottomBarManager to NmpBottomBarManager; the cast throws for
        // any other binding.
        val bottomBarManager = scope.get<BottomBarManager>() as NmpBottomBarManager
        val bottomBar = findViewById<BottomBar>(R.id.bottom_navigation)

        bottomBarManager.onCreate(bottomBar)

        // Unlike the diagnostic and handbrake collectors, this one is not limited to STARTED; it
        // runs for as long as lifecycleScope is active.
        lifecycleScope.launch {
            bottomBarTooltipPublisher.observe()
                .collect(BottomBarTooltipCollector(this@NmpActivity, bottomBar))
        }
    }

    /**
     * Looked up on every access. The cast throws if the nav_host_container fragment is missing or
     * is not a NavHostFragment.
     */
    private val navHost
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
}
