/*
 * Builds one default Gson on the first get and reuses it afterwards.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.google.gson.Gson
import com.oblera.pulse.android.unicorn.di.SingletonService

internal class GsonProvider : SingletonService<Gson>() {
    override fun create(): Gson = Gson()
}
