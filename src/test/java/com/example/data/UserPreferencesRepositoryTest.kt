/*
 * What the repository stores is what a later launch reads: values, the clamped speed, and a best
 * score that only rises.
 */
package com.example.data

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserPreferencesRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** What a repository made anew, as at the next launch, reads. */
    private fun readAnew() = runBlocking { UserPreferencesRepository(context).preferencesFlow.first() }

    @Test
    fun valuesAreReadBackByANewRepository() = runBlocking {
        val repository = UserPreferencesRepository(context)
        repository.setSoundEnabled(false)
        repository.setDarkThemeOverride(true)
        repository.setSpeedLevel(3)
        val read = readAnew()
        assertEquals(false, read.soundEnabled)
        assertEquals(true, read.darkThemeOverride)
        assertEquals(3, read.speedLevel)
        // Back to the app's own start, for the tests that launch it later.
        repository.setSoundEnabled(true)
        repository.setDarkThemeOverride(false)
    }

    @Test
    fun aStoredSpeedOutOfRangeIsClampedWhenRead() = runBlocking {
        context.snakeDataStore.edit { it[intPreferencesKey("speed_level")] = 12 }
        assertEquals(10, readAnew().speedLevel)
        context.snakeDataStore.edit { it[intPreferencesKey("speed_level")] = 0 }
        assertEquals(1, readAnew().speedLevel)
    }

    @Test
    fun theBestScoreIsStoredOnlyWhenHigher() = runBlocking {
        val repository = UserPreferencesRepository(context)
        val higher = readAnew().bestScore + 10
        repository.updateBestScoreIfHigher(higher)
        assertEquals(higher, readAnew().bestScore)
        repository.updateBestScoreIfHigher(higher - 5)
        assertEquals(higher, readAnew().bestScore)
    }
}
