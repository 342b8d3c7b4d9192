package com.oblera.nmp.foundation.adinput.product.upsale

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The upsale product step's view, which its presenter holds while attached. */
class AdInputUpsaleProductView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
