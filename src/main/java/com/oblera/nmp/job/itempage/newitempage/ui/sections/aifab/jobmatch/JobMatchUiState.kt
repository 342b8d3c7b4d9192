package com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.job.itempage.data.response.Tip
import com.oblera.nmp.job.itempage.newitempage.data.response.JobMatchVerdict

/** The job match sheet's state: nothing asked, loading, too little profile, the match, or an error. */
sealed interface JobMatchUiState {
    data object Idle : JobMatchUiState
    data object Loading : JobMatchUiState
    data object InsufficientInfo : JobMatchUiState
    data class Success(
        val tips: List<Tip>,
        val positives: List<String>,
        val score: Int,
        val verdict: JobMatchVerdict,
    ) : JobMatchUiState
    data class Error(val message: String) : JobMatchUiState
}

/** The score card's colour and header for a score band. */
data class ScoreConfig(val color: Color, val title: String, val subtitle: String)
