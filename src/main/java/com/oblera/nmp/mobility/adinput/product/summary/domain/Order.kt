package com.oblera.nmp.mobility.adinput.product.summary.domain

/** A placed order; one that isn't completed still waits for payment. */
data class Order(val orderId: Long, val isCompleted: Boolean)
