package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/** A product bought on top of the publish choice. */
class Product : Serializable
