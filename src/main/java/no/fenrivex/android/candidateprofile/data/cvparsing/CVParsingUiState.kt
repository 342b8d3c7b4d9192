package no.fenrivex.android.candidateprofile.data.cvparsing

/** Where a CV upload for parsing stands. */
sealed class CVParsingUiState {
    data object Idle : CVParsingUiState()
    data object Uploading : CVParsingUiState()
    data object Processing : CVParsingUiState()
    data object Success : CVParsingUiState()
    data class Error(val message: String) : CVParsingUiState()
}
