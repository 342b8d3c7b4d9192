/*
 * Stand-in for Koin's Bundle.toExtras (koin-android 3.x), which the served Koin 4.0.4 no longer has:
 * a screen's navigation arguments as the creation extras of a view model, over the owner's defaults.
 */
package org.koin.androidx.viewmodel.ext.android

import android.os.Bundle
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.koin.viewmodel.defaultExtras

fun Bundle.toExtras(viewModelStoreOwner: ViewModelStoreOwner): CreationExtras? =
    MutableCreationExtras(defaultExtras(viewModelStoreOwner)).also { it[DEFAULT_ARGS_KEY] = this }
