package no.fenrivex.android.navigation.finnflow

import android.content.Context
import no.fenrivex.android.navigation.R

/** Tells whether lists and object pages stand side by side (the bool resource is true on tablets). */
class MasterDetailsManager(private val context: Context) {
    fun useMasterDetails(): Boolean = context.resources.getBoolean(R.bool.use_master_detail_view)
}
