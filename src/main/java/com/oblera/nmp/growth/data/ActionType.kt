package com.oblera.nmp.growth.data

/** How prominent an action's button is drawn (a primary or a quiet button). */
enum class ActionType { PRIMARY, QUIET }
