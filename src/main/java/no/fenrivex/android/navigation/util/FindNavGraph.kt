package no.fenrivex.android.navigation.util

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavGraph

/** The nested graph of the root graph that a bottom-bar item (menu id = graph id) stands for. */
fun NavController.findNavGraphForItem(@IdRes itemId: Int): NavGraph? =
    graph.findNode(itemId) as? NavGraph
