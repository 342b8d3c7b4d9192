/*
 * Lowercases a string, then uppercases its first character: "hELLO wORLD" gives "Hello world".
 */
package com.oblera.pulse.unicorn.android.ui.extensions

import java.util.Locale

internal val String.capitalized: String
    get() {
        val lowercased = lowercase(Locale.ROOT);
        return lowercased.replaceFirstChar { it.uppercase(Locale.ROOT) };
    }
