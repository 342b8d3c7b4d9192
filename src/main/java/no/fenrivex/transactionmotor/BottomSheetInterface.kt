/*
 * Contract for a bottom sheet that can toggle a loading state and hide.
 */
package no.fenrivex.transactionmotor

interface  BottomSheetInterface {

    fun setStateLoading(isLoading: Boolean)
    fun hide();

}
