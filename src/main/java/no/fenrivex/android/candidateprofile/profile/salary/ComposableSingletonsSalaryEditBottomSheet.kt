/*
 * Holds a composable lambda that shows SalaryEditBottomSheetContent in a top-arranged column, with
 * edit, delete and compare callbacks that do nothing.
 */
package no.fenrivex.android.candidateprofile.profile.salary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

object `ComposableSingletons$SalaryEditBottomSheetKt` {
  internal var `lambda-1`: @Composable () -> Unit = {
    Column(horizontalAlignment=Alignment.Start, verticalArrangement=Arrangement.Top) {
      SalaryEditBottomSheetContent(onClickEdit={  }, onClickDelete={  },
          onClickCompare={  })
    }
  }
}
