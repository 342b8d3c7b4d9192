package no.fenrivex.fashion.mapper

import androidx.compose.ui.unit.dp

/** The full size of a main category's image card. */
val CATEGORY_SIZE = 96.dp
