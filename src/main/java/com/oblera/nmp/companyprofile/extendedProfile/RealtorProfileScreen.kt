package com.oblera.nmp.companyprofile.extendedProfile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.android.hybrid.NMPHybridHandler
import com.oblera.nmp.android.hybrid.NMPHybridView
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.getNavigator

@Composable
fun RealtorProfileScreen(
    context: Context,
    link: String,
    handler: NMPHybridHandler = NMPHybridHandler(context = context, pluginFactories = listOf()),
) {
    val htmlLoadUrl = "${AppEnvironment.webServer.trimEnd('/')}/${link.trimStart('/')}"

    Scaffold(
        topBar = {
            WarpTopAppBar(
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = {
                            // Let the web view navigate back first, otherwise leave the screen
                            if (!handler.handleGoBack()) context.getNavigator().goBack(context)
                        }
                    ) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding()
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            NMPHybridView(
                context = LocalContext.current,
                url = htmlLoadUrl,
                hybridHandler = handler
            )
        }
    }
}
