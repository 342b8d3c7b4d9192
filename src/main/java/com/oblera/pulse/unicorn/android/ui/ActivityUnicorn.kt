/*
 * Activity that shows a fixed layout and turns toolbar up presses into back presses.
 */
package com.oblera.pulse.unicorn.android.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.m10s.pulse.unicorn.R

class ActivityUnicorn : AppCompatActivity(R.layout.pulse_unicorn_activity_unicorn_main) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, which inflates the constructor's layout using the
        // current theme.
        setTheme(R.style.Theme_PulseUnicorn)
        super.onCreate(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return super.onSupportNavigateUp()
    }
}
