/*
 * Shows one modal bottom sheet for editing a single section of a job profile CV, with the content
 * chosen by the CVBottomSheetType passed in. Each branch connects its content's callbacks to
 * JobProfileComponentsViewModel: an item with a null id is added, any other item is updated,
 * deletes go straight to the view model, and the sheet then closes through onDismiss. An
 * AutoCompleteViewModel is resolved through Koin from the current ViewModelStoreOwner's store and
 * serves the education, work experience and skills branches. Skill suggestions are requested each
 * time the sheet enters composition, based on the profile's first job title.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.CourseOrCertification
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LinkItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.profile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.CourseCertificationBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.EducationBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.FileOptionsBottomSheet
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.JobProfileContactInfoBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.JobProfileLanguageBottomSheetContent
import no.fenrivex.android.candidateprofile.profile.edit.JobProfileSummaryBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.LinkBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.SkillsBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.WorkExperienceBottomSheetContent
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.core.context.GlobalContext

/**
 * When visible is false nothing is composed. The remembered dialog flag and the launched effect
 * leave composition, so reopening the sheet starts with the delete dialog hidden and requests
 * suggestions again.
 */
@Composable
fun CVBottomSheets(
    profile: Profile?,
    viewModel: JobProfileComponentsViewModel,
    pulseTrackerHelper: PulseTrackerHelper,
    visible: Boolean,
    sheetState: SheetState,
    type: CVBottomSheetType?,
    onDismiss: () -> Unit,
) {
    if (visible) {
        // Throws IllegalStateException if no owner is provided through the composition local. The
        // owner's viewModelStore is what holds the autocomplete view model, so everything under
        // the same owner gets the same instance.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // These are the fallback extras, used only when no navigation arguments can be derived
        // below.
        val extras = defaultExtras(viewModelStoreOwner)
        // Koin must already be started, because GlobalContext.get() is read directly during
        // composition. The root scope is used for resolving the view model.
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // Navigation arguments take precedence over the owner's default extras
        val navigationExtras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner)
        // Resolving into the owner's ViewModelStore returns the stored instance on later
        // recompositions instead of creating a new one.
        val autoCompleteViewModel = resolveViewModel(
            vmClass = AutoCompleteViewModel::class,
            viewModelStore = viewModelStoreOwner.viewModelStore,
            extras = navigationExtras ?: extras,
            scope = rootScope,
        )

        // One flag serves both the education and employment branches. It is only read in the
        // branch that matches the current type.
        var showDeleteConfirmationDialog by remember { mutableStateOf(false) }

        // Keyed on Unit, so this runs once per entry into composition, not on recomposition or
        // when type changes. The first employment title wins over the first preferred role. For
        // example, an employment titled "Nurse" is used even if a preferred role exists, and with
        // neither the empty string is sent.
        LaunchedEffect(Unit) {
            val jobTitle =
                profile?.employments?.firstOrNull()?.title ?: profile?.preferredRoles?.firstOrNull()?.title ?: ""
            viewModel.getSkillsSuggestions(jobTitle)
        }
        // A swipe down or a tap outside the sheet goes to onDismiss as well, so the caller decides
        // when visible turns false.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius4, topEnd = WarpTheme.dimensions.borderRadius4),
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.default,
        ) {
            // A null type matches the last branch, which leaves an empty sheet on screen.
            when (type) {
                is CVBottomSheetType.PersonalInfo -> {
                    // Saving sends the three contact fields to the view model, records the
                    // tracking event and closes the sheet.
                    JobProfileContactInfoBottomSheetContent(
                        name = type.data,
                        onDismiss = onDismiss,
                        onSubmit = {
                            viewModel.updatePersonalDetails(it.fullName, it.email, it.phone)
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveContactInfo())
                            onDismiss()
                        },
                    )
                }
                is CVBottomSheetType.Summary -> {
                    // The current summary text and the dismiss callback are passed by position.
                    // Saving updates the bio, tracks the save and closes the sheet.
                    JobProfileSummaryBottomSheetContent(
                        type.text,
                        onDismiss,
                        onClickSave = {
                            viewModel.updateBio(it)
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveSummary())
                            onDismiss()
                        },
                    )
                }
                is CVBottomSheetType.EducationData -> {
                    // The dialog is composed on top of the sheet content. Confirming deletes the
                    // entry and closes the whole sheet, and a missing id is passed as 0.
                    // Cancelling only hides the dialog and leaves the sheet open.
                    if (showDeleteConfirmationDialog) {
                        DeleteConfirmationDialog(
                            onConfirm = {
                                viewModel.deleteEducation(type.data.id ?: 0)
                                onDismiss()
                            },
                            onDismiss = { showDeleteConfirmationDialog = false },
                            messageId = R.string.job_profile_education_delete_confirmation_desc,
                        )
                    }
                    // Autocomplete queries are forwarded unchanged to the shared autocomplete view
                    // model. Tapping delete only raises the confirmation flag and does not delete
                    // anything yet.
                    EducationBottomSheetContent(
                        educationData = type.data,
                        educationLevels = viewModel.educationLevels,
                        getAutoComplete = { viewType, query ->
                            autoCompleteViewModel.getAutocompleteData(viewType, query)
                        },
                        onDismiss = onDismiss,
                        onSubmit = {
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveEducation())
                            if (it.id == null) {
                                // A null id marks an entry that has not been stored yet, so it is
                                // added. Any other id updates the existing entry. The tracking
                                // event above fires in both cases.
                                viewModel.addEducation(it)
                            } else {
                                viewModel.updateEducationDetails(it)
                            }
                            onDismiss()
                        },
                        onDelete = {
                            showDeleteConfirmationDialog = true
                        },
                    )
                }
                is CVBottomSheetType.Employment -> {
                    if (showDeleteConfirmationDialog) {
                        DeleteConfirmationDialog(
                            onConfirm = {
                                viewModel.deleteEmployment(type.data.id ?: 0L)
                                onDismiss()
                            },
                            onDismiss = { showDeleteConfirmationDialog = false },
                            messageId = R.string.job_profile_employer_delete_confirmation_desc,
                        )
                    }
                    WorkExperienceBottomSheetContent(
                        employment = type.data,
                        getAutoComplete = { viewType, query ->
                            autoCompleteViewModel.getAutocompleteData(viewType, query)
                        },
                        onDismiss = onDismiss,
                        onSave = {
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveExperience())
                            if (it.id == null) {
                                // The rule is the same as for education: a null id adds a new
                                // employment, any other id updates it.
                                viewModel.addEmployment(it)
                            } else {
                                viewModel.updateEmployment(it)
                            }
                            onDismiss()
                        },
                        onDelete = {
                            showDeleteConfirmationDialog = true
                        },
                    )
                }
                // This branch is matched without is, so CvUpload is a single object with no data.
                // Download records tracking before it prepares the file. Delete reads fileId at
                // click time, records no tracking and closes the sheet.
                CVBottomSheetType.CvUpload -> {
                    FileOptionsBottomSheet(
                        onDownload = {
                            pulseTrackerHelper.track(JobProfileTracking.trackDownloadCv())
                            viewModel.prepareAndDownloadFile()
                            onDismiss()
                        },
                        onDelete = {
                            viewModel.deleteFile(viewModel.fileId.value)
                            onDismiss()
                        },
                    )
                }

                is CVBottomSheetType.AcquiredSkills -> {
                    // This runs during composition, on every recomposition of this branch, not
                    // once. It passes the current skill suggestions into the autocomplete view
                    // model before the chip lists are read.
                    autoCompleteViewModel.setSuggestionsAndRemoveSelected(viewModel.skillSuggestions.toSet())
                    // The selected and suggested chips are copied into lists at composition time
                    // and handed to the content as plain values.
                    val acquiredSelected = autoCompleteViewModel.selectedChips.value.toList()
                    val suggestions = autoCompleteViewModel.suggestionsChips.value.toList()
                    // Each preferred-skill result becomes an AutocompleteItem, and a null name
                    // turns into an empty string.
                    val preferredAutocomplete = autoCompleteViewModel.preferredSkillsState.value.items.map {
                        AutocompleteItem(
                            it.name ?: "",
                        )
                    }
                    // Picking a suggestion updates the chip selection first and then clears the
                    // autocomplete state. Saving hands the content's result to saveAcquiredSkills
                    // and records no tracking event.
                    SkillsBottomSheetContent(
                        acquiredSelected = acquiredSelected,
                        suggestions = suggestions,
                        autoComplete = preferredAutocomplete,
                        onPreferredAutoCompleteQueryChange = { autoCompleteViewModel.getPreferredSkills(it) },
                        onSuggestionsClicked = {
                            autoCompleteViewModel.handleChipSelection(it)
                            autoCompleteViewModel.clearAutocompleteState()
                        },
                        onDismiss = onDismiss,
                        onSave = {
                            viewModel.saveAcquiredSkills(it)
                            onDismiss()
                        },
                    )
                }

                is CVBottomSheetType.Language -> {
                    // This is the language being edited as the sheet opened. The callbacks below
                    // receive the edited copy from the content.
                    val language = type.data

                    // Tracking fires for both adds and updates, and the null-id check decides
                    // between them.
                    val onSubmit = { newLanguage: LanguageItem ->
                        pulseTrackerHelper.track(JobProfileTracking.trackSaveLanguage())
                        if (newLanguage.id == null) {
                            viewModel.addLanguage(language = newLanguage)
                        } else {
                            viewModel.updateLanguage(language = newLanguage)
                        }
                        onDismiss()
                    }

                    // The lambda parameter shadows the outer language, so the item handed back by
                    // the content is deleted, not necessarily type.data. Deleting records no
                    // tracking.
                    val onDelete = { language: LanguageItem ->
                        viewModel.deleteLanguage(language = language)
                        onDismiss()
                    }

                    JobProfileLanguageBottomSheetContent(
                        language = language,
                        onDismiss = onDismiss,
                        onSubmit = onSubmit,
                        onDelete = onDelete,
                    )
                }

                is CVBottomSheetType.Link -> {
                    val link = type.data

                    // A null id adds the link and any other id updates it. No tracking event is
                    // recorded for links.
                    val onSubmit = { newLink: LinkItem ->
                        when (newLink.id) {
                            null -> {
                                viewModel.addLink(link = newLink)
                            }
                            else -> {
                                viewModel.updateLink(link = newLink)
                            }
                        }
                        onDismiss()
                    }

                    // The id comes from the link passed back by the content, and a missing id is
                    // sent as 0L.
                    val onDelete = { link: LinkItem ->
                        viewModel.deleteLink(id = link.id ?: 0L)
                        onDismiss()
                    }

                    LinkBottomSheetContent(
                        link = link,
                        onDismiss = onDismiss,
                        onSubmit = onSubmit,
                        onDelete = onDelete,
                    )
                }

                is CVBottomSheetType.CourseCertification -> {
                    val courseCertification = type.data

                    // The same add-or-update rule applies, keyed on whether the course id is null.
                    val onSubmit = { newCourse: CourseOrCertification ->
                        when (newCourse.id) {
                            null -> { viewModel.addCourseOrCertification(course = newCourse) }
                            else -> { viewModel.updateCourseOrCertification(course = newCourse) }
                        }
                        onDismiss()
                    }

                    // Course ids are strings here, so a missing id is sent as the empty string
                    // rather than a number.
                    val onDelete = { course: CourseOrCertification ->
                        viewModel.deleteCourseOrCertification(id = course.id ?: "")
                        onDismiss()
                    }
                    CourseCertificationBottomSheetContent(
                        courseOrCertification = courseCertification,
                        onDismiss = onDismiss,
                        onSubmit = onSubmit,
                        onDelete = onDelete,
                    )
                }

                // No type means no content inside the sheet.
                null -> Unit
            }
        }
    }
}
