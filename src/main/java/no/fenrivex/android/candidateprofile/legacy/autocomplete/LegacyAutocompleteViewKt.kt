package no.fenrivex.android.candidateprofile.legacy.autocomplete
