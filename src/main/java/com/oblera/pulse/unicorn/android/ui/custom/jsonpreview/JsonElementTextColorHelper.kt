/*
 * Static helpers that style a TextView for each kind of JSON token in the preview. Each reads its
 * colour from resources through the TextView's own context. Every helper except setArrayTextColor
 * also sets a transparent background. So calling any other helper on a view after
 * setArrayTextColor removes the array-size background that setArrayTextColor applied.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R

internal class JsonElementTextColorHelper {

    companion object {

        /**
         * Uses the same colour resource as setKeyTextColor, so object text and keys look alike.
         */
        fun setObjectTextColor(textView: TextView) {
            val color = ContextCompat.getColor(textView.context, R.color.pulse_unicorn_json_preview_key)
            textView.setTextColor(color)
            textView.setBackgroundColor(Color.TRANSPARENT)
        }

        fun setArrayTextColor(textView: TextView) {
            val color = ContextCompat.getColor(
                textView.context,
                R.color.pulse_unicorn_json_preview_array
            )
            textView.setTextColor(color)
            // The drawable background replaces any background colour and marks the text as an
            // array size.
            textView.setBackgroundResource(R.drawable.pulse_unicorn_background_json_element_array_size)
        }

        fun setKeyTextColor(textView: TextView) {
            val color = ContextCompat.getColor(textView.context, R.color.pulse_unicorn_json_preview_key)
            textView.setTextColor(color)
            textView.setBackgroundColor(Color.TRANSPARENT)
        }

        /**
         * String, number, boolean and null each read their own colour resource and differ only in
         * that colour.
         */
        fun setStringTextColor(textView: TextView) {
            val color = ContextCompat.getColor(
                textView.context,
                R.color.pulse_unicorn_json_preview_string
            )
            textView.setTextColor(color)
            textView.setBackgroundColor(Color.TRANSPARENT)
        }

        fun setNumberTextColor(textView: TextView) {
            val color = ContextCompat.getColor(
                textView.context,
                R.color.pulse_unicorn_json_preview_number
            )
            textView.setTextColor(color)
            textView.setBackgroundColor(Color.TRANSPARENT)
        }

        fun setBoolTextColor(textView: TextView) {
            val color = ContextCompat.getColor(
                textView.context,
                R.color.pulse_unicorn_json_preview_boolean
            )
            textView.setTextColor(color)
            textView.setBackgroundColor(Color.TRANSPARENT)
        }

        fun setNullTextColor(textView: TextView) {
            val color = ContextCompat.getColor(
                textView.context,
                R.color.pulse_unicorn_json_preview_null
            )
            textView.setTextColor(color)
            textView.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
