package com.oblera.nmp.mobility.adinput.product.presentation

import java.io.Serializable

/** The package the user picked, handed to its summary (written from the package screen and the summary). */
data class ProductPackageArgs(
    val name: String,
    val mainSellingPoint: String,
    val specificationUrn: String,
    val specificationUrnType: String,
    val supportType: String?,
    val price: Double,
    val upsellOptions: List<UpsellOptionArgs>,
) : Serializable

/** A product that can be bought with the picked package. */
data class UpsellOptionArgs(
    val title: String,
    val description: String,
    val specificationUrn: String,
    val price: Double,
) : Serializable
