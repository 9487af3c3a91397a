/*
 * Reads and writes user settings in the Preferences DataStore reached through the snakeDataStore
 * extension. Reads go through preferencesFlow, which turns read IOExceptions into empty
 * preferences and maps the stored keys to a UserPreferences with defaults. Each setter runs its
 * own atomic edit transaction. The speed level is clamped to 1..10 both when written and when
 * read.
 */
package com.example.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import com.example.game.SnakeEngine
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Persists user preferences using Android DataStore:
 *  - sound on/off
 *  - dark/light theme override (null when not set)
 *  - best score
 *  - chosen speed level (1..10)
 */
class UserPreferencesRepository(private val context: Context) {

    private object Keys {
        val SOUND_ENABLED = booleanPreferencesKey("sound_enabled")
        val DARK_THEME = booleanPreferencesKey("dark_theme_override")
        val BEST_SCORE = intPreferencesKey("best_score")
        val SPEED_LEVEL = intPreferencesKey("speed_level")
    }

    /**
     * Emits a new snapshot on every stored change. Missing keys take defaults, and speed is
     * clamped again, so a stored 0 reads as 1 and 12 reads as 10.
     */
    val preferencesFlow: Flow<UserPreferences> = context.snakeDataStore.data
        .catch { exception ->
            // Fall back to defaults when the stored data can't be read
            if (exception is IOException) {
                // Emitting empty preferences gives the collector one all-defaults snapshot instead
                // of failing it.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { prefs ->
            UserPreferences(
                soundEnabled = prefs[Keys.SOUND_ENABLED] ?: true,
                darkThemeOverride = prefs[Keys.DARK_THEME],
                bestScore = prefs[Keys.BEST_SCORE] ?: 0,
                speedLevel = (prefs[Keys.SPEED_LEVEL] ?: SnakeEngine.DEFAULT_SPEED_LEVEL)
                    .coerceIn(SnakeEngine.MIN_SPEED_LEVEL, SnakeEngine.MAX_SPEED_LEVEL)
            )
        }

    suspend fun setSoundEnabled(enabled: Boolean) {
        context.snakeDataStore.edit { prefs ->
            prefs[Keys.SOUND_ENABLED] = enabled
        }
    }

    suspend fun setDarkThemeOverride(darkTheme: Boolean) {
        context.snakeDataStore.edit { prefs ->
            prefs[Keys.DARK_THEME] = darkTheme
        }
    }

    suspend fun setSpeedLevel(level: Int) {
        context.snakeDataStore.edit { prefs ->
            prefs[Keys.SPEED_LEVEL] = level.coerceIn(SnakeEngine.MIN_SPEED_LEVEL, SnakeEngine.MAX_SPEED_LEVEL)
        }
    }

    /**
     * The read and the comparison happen inside one edit transaction, so concurrent calls cannot
     * overwrite a higher score. With 40 stored, a score of 35 changes nothing and 50 stores 50.
     */
    suspend fun updateBestScoreIfHigher(score: Int) {
        context.snakeDataStore.edit { prefs ->
            val current = prefs[Keys.BEST_SCORE] ?: 0
            if (score > current) {
                prefs[Keys.BEST_SCORE] = score
            }
        }
    }
}
