package no.fenrivex.android.auth
