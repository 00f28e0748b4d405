package com.tool.doodle.presentation.screen.feedback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.tool.doodle.http.ApiService
import com.tool.doodle.http.RetrofitClient
import unnamed.FeedbackCallbacks
import unnamed.FeedbackUiState
import unnamed.LoadingState

/**
 * ViewModel for Feedback screen
 */
class FeedbackViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Written by this class and by the request's callback (FeedbackCallbacks); the screen reads the
     * read-only view below.
     */
    val mutableState = MutableStateFlow(FeedbackUiState())
    val state: StateFlow<FeedbackUiState> = mutableState.asStateFlow()

    fun updateContent(content: String) {
        mutableState.value = mutableState.value.copy(content = content)
    }

    fun updateContact(contact: String) {
        mutableState.value = mutableState.value.copy(contact = contact)
    }

    /** Sends the form; the answer comes back through FeedbackCallbacks into submitState. */
    fun submitFeedback() {
        val form = mutableState.value
        mutableState.value = form.copy(submitState = LoadingState(isLoading = true))
        RetrofitClient.instance().service<ApiService>().submitFeedback(form.content, form.contact)
            .enqueue(FeedbackCallbacks(this))
    }
    
    /**
     * Resets the submit state
     */
    fun resetState() {
        // copy keeps every other field and replaces only submitState with a fresh default
        // LoadingState.
        mutableState.value = mutableState.value.copy(
            submitState = LoadingState()
        )
    }
}
