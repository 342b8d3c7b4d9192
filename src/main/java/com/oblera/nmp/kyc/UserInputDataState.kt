package com.oblera.nmp.kyc

internal data class UserInputDataState(
    val phoneNumberData: MobileNumberState = MobileNumberState(),
    val emailAddressData: EmailAddressState = EmailAddressState(),
    val streetAddressData: AddressState = AddressState(),
    val cityData: AddressState = AddressState(),
    val postalCodeData: PostalCodeState = PostalCodeState(),
    val bankAccountState: BankAccountState = BankAccountState(),
) {
    fun refreshAreAllFieldsValid(): Boolean {
        // Refresh runs first so every field updates its state, even though the && chain below
        // stops at the first invalid field.
        invalidateAllFields()
        // Only these five fields decide the result; bankAccountState is refreshed above but takes
        // no part here.
        return phoneNumberData.isValid() &&
            emailAddressData.isValid() &&
            streetAddressData.isValid() &&
            cityData.isValid() &&
            postalCodeData.isValid()
    }

    /**
     * Reads the current field states without refreshing them.
     */
    fun isAnyError(): Boolean {
        return phoneNumberData.isError ||
            emailAddressData.isError ||
            streetAddressData.isError ||
            cityData.isError ||
            postalCodeData.isError
    }

    fun getInvalidInputStates(): List<Any> = listOf<TextFieldState>(
        phoneNumberData,
        emailAddressData,
        streetAddressData,
        cityData,
        postalCodeData,
    ).filterNot { it.isValid() }

    fun invalidateAllFields() {
        phoneNumberData.refreshFieldState()
        emailAddressData.refreshFieldState()
        streetAddressData.refreshFieldState()
        cityData.refreshFieldState()
        postalCodeData.refreshFieldState()
        bankAccountState.refreshFieldState()
    }
}
