package com.oblera.nmp

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.fcm.data.FCMInstanceIDStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import no.fenrivex.dna.R as DesignR
import no.fenrivex.mypage.DebugViewModel
import no.fenrivex.mypage.settings.SettingsViewModel
import org.koin.core.context.GlobalContext
import theme.ThemeHelper

/**
 * The app's process: sets up the environment, Firebase (with the local options of the google-services
 * strings) and Koin with every module of the app, then what must run before the first screen.
 */
class NmpApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppEnvironment.initialize(
            context = this,
            isTabletRes = DesignR.bool.isTablet,
            isDebug = BuildConfig.DEBUG,
            hasDebugFeatures = BuildConfig.DEBUG,
            buildType = BuildConfig.BUILD_TYPE,
            flavor = BuildConfig.FLAVOR,
            versionName = BuildConfig.VERSION_NAME,
            environment = BuildConfig.FINN_ANDROID_ENVIRONMENT,
        )
        // The environment and feature preferences kept in the debug menu
        DebugViewModel.restore(this)
        AppVersion.initialize(this)
        FCMInstanceIDStorage.initialize(this)
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions.fromResource(this)?.let { FirebaseApp.initializeApp(this, it) }
        }
        startKoin {
            androidContext(this@NmpApplication)
            modules(appModules)
        }
        // The theme the user chose in the settings
        ThemeHelper.applyTheme(SettingsViewModel.storedThemeMode(GlobalContext.get().get()))
        startServices(this)
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
