/*
 * Shows a hybrid web page for the given link under a top app bar whose only control is a back
 * arrow. One handler object is shared by the back button and the hybrid view. A back press first
 * goes to the handler, and the app navigator pops the screen only when `handleGoBack` returns
 * false. A preview renders the screen with a sample link inside the app theme.
 */
package no.fenrivex.recommerce.landingpage.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.android.hybrid.NMPHybridHandler
import com.oblera.nmp.android.hybrid.NMPHybridView
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar
import kotlin.collections.emptyList
import no.fenrivex.android.navigation.getNavigator

/**
 * The default handler is a default argument, so Kotlin evaluates it anew on every call of this
 * composable; callers can pass their own to keep one instance.
 */
@Composable
fun LandingPageScreen(
    context: Context,
    link: String,
    handler: NMPHybridHandler = NMPHybridHandler(context, emptyList())
) {
    WarpScaffold(
        topBar = {
            AppBar(
                modifier = Modifier
                    .shadow(WarpTheme.dimensions.shadowSmall),

                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = remember(context, handler) {
                            {
                                // Let the hybrid view navigate back first; leave the screen otherwise
                                if (!handler.handleGoBack()) {
                                    getNavigator(context).goBack(context)
                                }
                            }
                        }
                    ) {
                        WarpIcon(icon = WarpResources.icons.arrowLeft)
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues.withDisplayCutout()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            NMPHybridView(
                context = LocalContext.current,
                url = link,
                hybridHandler = handler,
            )
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun LandingPagePreview() {
    NMPTheme {
        // The preview builds its own handler from the preview context instead of relying on the
        // default.
        LandingPageScreen(
            context = LocalContext.current,
            link = "https://dev.marketplace.example/recommerce/seller-landing/",
            handler = NMPHybridHandler(LocalContext.current, emptyList())
        )
    }
}
