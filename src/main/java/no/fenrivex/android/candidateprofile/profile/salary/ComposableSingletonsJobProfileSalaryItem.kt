/*
 * Holds a composable lambda that places two JobProfileSalaryItem calls in a start-aligned,
 * top-arranged column, with every callback left empty.
 */
package no.fenrivex.android.candidateprofile.profile.salary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.salary.data.Amount
import no.fenrivex.android.candidateprofile.salary.data.Salary

object `ComposableSingletons$JobProfileSalaryItemKt` {
  // Sample content: one item with a registered salary and one empty list
  internal var `lambda-1`: @Composable () -> Unit = {
    Column(horizontalAlignment=Alignment.Start, verticalArrangement=Arrangement.Top) {
      // The attached salary has equal lower and upper bounds of 50000 with level 600000, while
      // description and adRefs are empty and isOngoing is false.
      var lastEmployment: LastEmployment = LastEmployment(tittel="Utvikler", series="DNB",
          type=EmploymentType.FULL_TIME, description="", location="Oslo",
          publicationId=321552, startDate="2023-02-01", endDate="2023-03-01", isOngoing=
          false, adRefs=emptyList(), stillingsgruppe="Utvikler",
          salary=Salary(publicationId=1, employer=9, location=
          43.0f, latest=false, amount=Amount(lowerBound=50000, upperBound=50000,
          level=600000)))
      // The three trailing lambdas do nothing, so tapping anything in either item has no effect.
      JobProfileSalaryItem(listOf(lastEmployment), {  }, {  }, {  })
      JobProfileSalaryItem(emptyList<LastEmployment>(), {  }, {  }, {  })
    }
  }
}
