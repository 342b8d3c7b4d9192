package com.oblera.nmp

/** The kinds of bottom-bar tooltip; each shows once. */
enum class TooltipType { FAVORITE }
