/*
 * Wraps preview content with the dependencies that favorites composables look up. If no Koin
 * container is running, it starts a global one with a date formatter, a button-state producer and
 * a dialog factory. It then provides a snackbar handler that ignores every snackbar.
 */
package no.fenrivex.favorites.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

import no.fenrivex.android.Flavor
import no.fenrivex.formatting.date.NmpDateFormatter

import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.koin.mp.KoinPlatformTools

@Composable
fun FavoritePreviewWithKoin(content: @Composable () -> Unit) {
    // Read outside the Koin block so that the formatter factory captures this preview's resources.
    val resources = LocalContext.current.resources
    // Start Koin with preview-only definitions unless it is already running
    if (KoinPlatformTools.defaultContext().getOrNull() == null) {
        // The global container stays started, so later previews reuse these definitions and the
        // resources captured here.
        GlobalContext.startKoin {
            modules(
                module {
                    factory<NmpDateFormatter> {
                        NmpDateFormatter(
                            locale = Flavor.fromBuildConfig().brandLocale,
                            timeZone = Flavor.fromBuildConfig().brandTimeZone,
                            resources = resources!!
                        )
                    }
                    // Anonymous objects with no overrides, so these use only the interfaces'
                    // default members.
                    factory<FavoriteButtonStateProducer> {
                        object : FavoriteButtonStateProducer {}
                    }
                    factory<FavoriteDialogFactory> {
                        object : FavoriteDialogFactory {}
                    }
                }
            )
        }
    }
    CompositionLocalProvider(
        LocalFavoriteSnackbarHandler provides object : FavoriteSnackbarHandler {
            override fun show(favoriteSnackbar: FavoriteSnackbar) {}
        }
    ) {
        content()
    }
}
