package no.fenrivex.transactiontorget

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import no.fenrivex.androidutils.ActivityUtils

/** The fragment manager of the activity this context belongs to (a FragmentActivity). */
fun Context.getFragmentManager(): FragmentManager =
    (ActivityUtils.getActivity(this) as FragmentActivity).supportFragmentManager
