package com.oblera.nmp.kyc.domain.model

/** The bank-account fields that a market's input may show. */
enum class FieldType { IBAN, BANK_CODE, ACCOUNT_NUMBER, CLEARING_NUMBER }
