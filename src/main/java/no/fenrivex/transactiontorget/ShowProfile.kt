package no.fenrivex.transactiontorget

import android.content.Context
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/** Opens the public profile of the user [userId]; nothing when it is unknown. */
fun showProfile(userId: Long?, context: Context) {
    userId ?: return
    context.getNavigator().set(context, GlobalScreens.UserProfile("sdrn:oblera:user:$userId"))
}
