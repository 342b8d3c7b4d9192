package com.oblera.nmp.growth.util.compose

import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.warp.components.WarpButtonStyle

/** The Warp button style of an action: quiet actions get a quiet button, all others a primary one. */
fun getButtonStyle(type: ActionType?): WarpButtonStyle =
    if (type == ActionType.QUIET) WarpButtonStyle.Quiet else WarpButtonStyle.Primary
