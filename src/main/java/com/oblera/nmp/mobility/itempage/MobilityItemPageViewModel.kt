/*
 * Holds a snackbar host state in a ViewModel so it survives configuration changes.
 */
package com.oblera.nmp.mobility.itempage

import androidx.lifecycle.ViewModel

import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

class MobilityItemPageViewModel : ViewModel() {
    val snackbarHostState = FinnSnackbarHostState()
}
