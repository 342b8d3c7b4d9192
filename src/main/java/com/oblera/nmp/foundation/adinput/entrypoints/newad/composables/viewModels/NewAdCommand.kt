package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels

import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation

/** A navigation step the New ad view model asks its screen to take. */
class NewAdCommand(private val step: NewAdNavigation.() -> Unit) {
    fun runCommand(run: (NewAdNavigation.() -> Unit) -> Unit) = run(step)
}
