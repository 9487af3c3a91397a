/*
 * Declares one Preferences DataStore, stored under the name snake_mania_prefs, which the delegate
 * creates lazily and which is reached through any Context.
 */
package com.example.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.snakeDataStore: DataStore<Preferences> by preferencesDataStore(name = "snake_mania_prefs")
