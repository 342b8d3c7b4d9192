package com.oblera.nmp.foundation.adinput.ad.service

import android.content.Context

/**
 * The ad editor's preferences, one per editor scope (the vehicle ad input's module builds it over the app's context).
 * The editor kit holds its members; nothing in the tree calls one yet.
 */
class AdInputEditorPreferences(
    private val context: Context,
)
