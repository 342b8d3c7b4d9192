package no.fenrivex.android.candidateprofile.salary.employment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the salary employment screen. One factory per action, in the shape Safe Args generates.
 */
class SalaryEmploymentFragmentDirections private constructor() {
    data class ToJobTitleCheck(
        val structuredTitle: String?,
        val id: Long,
    ) : NavDirections {
        override val actionId: Int = R.id.toJobTitleCheck

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("structuredTitle", structuredTitle)
                    putLong("id", id)
                }
    }

    companion object {
        fun toJobTitleCheck(
            structuredTitle: String?,
            id: Long,
        ): NavDirections = ToJobTitleCheck(structuredTitle, id)
    }
}
