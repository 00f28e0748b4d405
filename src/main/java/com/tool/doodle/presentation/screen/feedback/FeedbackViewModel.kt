package com.tool.doodle.presentation.screen.feedback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.FeedbackUiState
import unnamed.LoadingState

/**
 * ViewModel for Feedback screen
 */
class FeedbackViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Only this class writes the state; callers get the read-only view below.
     */
    private val _state = MutableStateFlow(FeedbackUiState())
    val state: StateFlow<FeedbackUiState> = _state.asStateFlow()
    
    /**
     * Resets the submit state
     */
    fun resetState() {
        // copy keeps every other field and replaces only submitState with a fresh default
        // LoadingState.
        _state.value = _state.value.copy(
            submitState = LoadingState()
        )
    }
}
