package com.oblera.nmp.foundation.adinput.entrypoints

import com.talvimex.vertical.model.Vertical
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module

/**
 * The verticals' ad input navigation modules, which ad management loads before it opens a vertical's screens. The
 * vehicle and real-estate ad inputs load theirs in their own fragments (mobilityAdInputNavigationModule,
 * realEstateAdInputNavigationModule), so no vertical puts one here.
 */
val verticalNavigationModules: MutableMap<Vertical, Module> = ConcurrentHashMap()

fun loadVerticalNavigationModule(vertical: Vertical) {
    verticalNavigationModules[vertical]?.let { loadKoinModules(it) }
}
