package com.oblera.nmp.kyc.domain.model

/** The service that checks the user's bank account in the KYC bank step; each has its own texts. */
enum class BankProvider { TINK, TRUSTLY }
