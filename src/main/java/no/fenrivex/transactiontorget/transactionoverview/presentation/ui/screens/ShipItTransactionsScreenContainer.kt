/*
 * Wraps a page in a Material 3 Scaffold with a Warp top bar, drawn only when topBarIsVisible is
 * true. The bottom bar flag draws no bar. It only picks the navigation button: a back arrow
 * calling onBackClick when it is true, or a close cross calling onCloseClick when it is false.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

/** The overview's frame: a top bar with the title and back (or, without the tab bar, close) when shown, and the page. */
@Composable
fun ShipItTransactionScreenContainer(
    title: String,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    topBarIsVisible: Boolean,
    bottomBarIsVisible: Boolean,
    content: @Composable () -> Unit,
) {
    Scaffold(
        topBar = {
            if (topBarIsVisible) {
                WarpTopAppBar(
                    title = title,
                    navigationIcon = {
                        IconButton(onClick = if (bottomBarIsVisible) onBackClick else onCloseClick) {
                            Icon(if (bottomBarIsVisible) Icons.AutoMirrored.Filled.ArrowBack else Icons.Filled.Close, contentDescription = null)
                        }
                    },
                )
            }
        },
        containerColor = WarpTheme.colors.background.default,
    ) { padding ->
        Box(Modifier.padding(padding)) { content() }
    }
}
