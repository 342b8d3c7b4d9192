package com.talvimex.job.apply

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.talvimex.job.apply.data.model.StringWithValidityInfo
import com.talvimex.job.apply.data.model.responses.TermsAndConditions
import com.talvimex.job.apply.data.model.responses.TermsAndConditionsLink
import com.talvimex.job.apply.ui.components.EmailTextFieldComposable
import com.talvimex.job.apply.ui.components.NameTextFieldComposable
import com.talvimex.job.apply.ui.components.TermsAndConditionsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.FinnTheme

/** The application form's own checks of its required fields and terms, as the form shows them. */
@RunWith(RobolectricTestRunner::class)
class JobApplyFormFieldsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aBlankRequiredNameShowsItsMessageUntilItIsFilledIn() {
        var name by mutableStateOf("")
        var reported: StringWithValidityInfo? = null
        compose.setContent {
            FinnTheme {
                NameTextFieldComposable(userName = name, showError = true, label = "First name", hint = "Your first name") {
                    reported = it
                    name = it.text
                }
            }
        }
        compose.onNodeWithText("First name cannot be empty").assertExists()

        compose.onNode(hasSetTextAction()).performTextInput("Kari")
        compose.onNodeWithText("First name cannot be empty").assertDoesNotExist()
        assertEquals("Kari", reported?.text)
    }

    @Test
    fun anEmailThatIsNoAddressShowsItsMessage() {
        var reported: StringWithValidityInfo? = null
        compose.setContent {
            FinnTheme { EmailTextFieldComposable(userEmail = "kari.example.com", showValidation = true) { reported = it } }
        }
        compose.onNodeWithText("Enter a valid e-mail address").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("x")
        assertFalse(reported!!.validityData.isValid())
    }

    @Test
    fun theEmployersTermsLeftUncheckedShowTheirMessage() {
        var checked by mutableStateOf(false)
        val terms = TermsAndConditions(
            easyApply = TermsAndConditionsLink("Read how your application is kept", ".", "https://example.invalid/terms", "here"),
            ats = TermsAndConditionsLink("I accept the employer's", ".", "https://example.invalid/ats", "terms"),
        )
        compose.setContent {
            FinnTheme { TermsAndConditionsView(conditions = terms, policy = null, checked = checked, showError = true) { checked = it } }
        }
        compose.onNodeWithText("Accept the employer's terms to send the application").assertExists()

        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Accept the employer's terms to send the application").assertDoesNotExist()
    }
}
