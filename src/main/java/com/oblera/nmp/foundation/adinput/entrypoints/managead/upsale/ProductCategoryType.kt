package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/** The kind of product a selected product belongs to; it picks the product's icon. */
enum class ProductCategoryType {
    RECOMMENDED_AD,
    BUMP,
    POLE_POSITION,
    FUS,
    BLINK,
    CAROUSEL,
    NEIGHBOURHOOD_PROFILE,
    EXTENDED_PROFILE,
    MULTIPLE_WORK_LOCATIONS,
    EFFECT_JOB,
    COMMERCIAL_FREE,
    HIGHLIGHT_LISTING,
    BASE_PRODUCT,
    SIMPLE_CAR_TRADE,
    REMATCH,
    HIGHLIGHT,
    BRAND_PROFILE,
    SOLD_MESSAGE,
    VIEWING_ALERT,
    MARKET_INSIGHT,
    JOB_EASY_APPLY,
    MATCHING,
    UNSPECIFIED,

    @JsonEnumDefaultValue
    UNKNOWN,
}
