package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.SkillsAutocomplete
import no.fenrivex.android.candidateprofile.data.ViewType

/** One completion the user can pick. */
data class AutocompleteItem(val name: String)

/**
 * Completes what the user types in the job profile's fields, and keeps a skills sheet's chips: those
 * the user picked and the suggestions not yet picked.
 */
class AutoCompleteViewModel(private val repository: AutoCompleteRepository) : ViewModel() {
    val autocompleteState = mutableStateOf(AutocompleteData())
    val preferredSkillsState = mutableStateOf(SkillsAutocomplete())
    val selectedChips = mutableStateOf<Set<ChipItem>>(emptySet())
    val suggestionsChips = mutableStateOf<Set<ChipItem>>(emptySet())

    fun getAutocompleteData(viewType: ViewType, query: String) {
        viewModelScope.launch {
            repository.getAutocompleteData(viewType, query).onRight { autocompleteState.value = it }
        }
    }

    fun getPreferredSkills(query: String) {
        viewModelScope.launch {
            repository.getPreferredSkills(query).onRight { preferredSkillsState.value = it }
        }
    }

    fun clearAutocompleteState() {
        autocompleteState.value = AutocompleteData()
        preferredSkillsState.value = SkillsAutocomplete()
    }

    /** The suggestions, less those already picked. */
    fun setSuggestionsAndRemoveSelected(suggestions: Set<ChipItem>) {
        suggestionsChips.value = suggestions.filterNot { s -> selectedChips.value.any { it.name == s.name } }.toSet()
    }

    /** A picked chip goes back to the suggestions; a suggestion or a completion is picked. */
    fun handleChipSelection(chip: ChipItem) {
        val picked = selectedChips.value.firstOrNull { it.name == chip.name }
        if (picked != null) {
            selectedChips.value = selectedChips.value - picked
            suggestionsChips.value = suggestionsChips.value + picked
        } else {
            selectedChips.value = selectedChips.value + chip
            suggestionsChips.value = suggestionsChips.value.filterNot { it.name == chip.name }.toSet()
        }
    }
}
