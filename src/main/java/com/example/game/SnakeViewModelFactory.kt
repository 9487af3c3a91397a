/*
 * Builds the SnakeViewModel around the preferences repository it reads and writes settings
 * through.
 */
package com.example.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.data.UserPreferencesRepository

class SnakeViewModelFactory(
    private val preferencesRepository: UserPreferencesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SnakeViewModel(preferencesRepository) as T
}
