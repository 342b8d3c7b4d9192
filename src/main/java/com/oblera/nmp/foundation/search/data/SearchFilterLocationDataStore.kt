package com.oblera.nmp.foundation.search.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.searchFilterLocationStore: DataStore<Preferences> by preferencesDataStore(name = "search_filter_location")

/** The app's one store of the filter sheet's kept location. */
fun Context.getSearchFilterLocationDataStore(): DataStore<Preferences> = applicationContext.searchFilterLocationStore
