package com.oblera.nmp.android.hybrid

// Data class for the parsed tracking param data
data class TrackingData(val data: String)
