package com.oblera.nmp.foundation.adinput.product.upsale

/** State of the upsale product step; the presenter only holds it. */
class AdInputUpsaleProductState
