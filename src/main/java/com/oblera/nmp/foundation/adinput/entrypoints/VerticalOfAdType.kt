package com.oblera.nmp.foundation.adinput.entrypoints

import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType

/** The vertical whose ad input creates ads of this type. */
fun AdInType.toVertical(): Vertical = Vertical.fromAdInType(this)
