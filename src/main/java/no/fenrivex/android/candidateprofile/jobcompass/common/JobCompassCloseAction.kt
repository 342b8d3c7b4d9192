package no.fenrivex.android.candidateprofile.jobcompass.common

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/** Leaves the compass for the job market front, where it is started. */
fun Context.exitJobCompass() {
    getNavigator(this).set(this, GlobalScreens.JobMarketFront)
}

/** The top bar's close button of every compass step. */
@Composable
fun JobCompassCloseAction(context: Context) {
    IconButton(onClick = { context.exitJobCompass() }) {
        WarpIcon(icon = WarpIconResources.close)
    }
}
