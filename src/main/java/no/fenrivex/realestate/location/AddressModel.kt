package no.fenrivex.realestate.location

/** An ad's address as its address button shows it, and what a tap on the button does. */
class AddressModel(val address: String?, private val onAddressClicked: () -> Unit) {
    fun addressButtonClicked() = onAddressClicked()
}
