package fi.lanrovia.hbx.api.client.models

import android.content.Context
import android.database.Cursor
import app.coroutines.SuggestionCursorBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

/**
 * Search suggestions while typing: queries go to the auto-complete repository and its suggestion
 * lists come back as cursors for the search view's dropdown.
 */
class AutoCompleteViewModel(val context: Context) : KoinComponent {

    /**
     * Which media the suggestions are taken from; the value is the form's profile.
     */
    enum class SuggestionsDomain(val profile: String) {
        PROGRAMS_AND_VOD("pr vd"),
        PROGRAMS("pr"),
        VOD("vd"),
        RECORDINGS("rc"),
    }

    private val repository: MediaAutoCompleteRepository by inject()

    var domain: SuggestionsDomain = SuggestionsDomain.PROGRAMS_AND_VOD
        set(value) {
            repository.queryProfile = value.profile
            field = value
        }

    val searchSuggestionsCursorFlow: Flow<Cursor>
        get() = repository.searchSuggestionsFlow.map { SuggestionCursorBuilder(it) }

    fun querySuggestions(text: String) {
        repository.queryProfile = domain.profile
        repository.querySuggestions(text)
    }
}
