package com.oblera.nmp.job.search.smartsearch.viewmodel

import androidx.compose.material3.SnackbarDuration
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.IFinnSnackbarVisuals

/** The error snackbar shown when feedback on an answer could not be sent. */
object FeedbackSentError : IFinnSnackbarVisuals {
    override val message: String = "The feedback could not be sent"
    override val actionLabel: String? = null
    override val withDismissAction: Boolean = false
    override val duration: SnackbarDuration = SnackbarDuration.Short
    override val type: FinnSnackbarType = FinnSnackbarType.Error
}
