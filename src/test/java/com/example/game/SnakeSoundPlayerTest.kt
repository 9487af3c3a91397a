/*
 * SnakeSoundPlayer with Robolectric's SoundPool: each cue is written to the cache as a WAV, loaded
 * into the pool, and played from it once the pool reports it loaded.
 */
package com.example.game

import android.content.Context
import android.media.SoundPool
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.waitUntil
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SnakeSoundPlayerTest {
    @Test
    fun cuesAreCachedLoadedAndPlayedOnceLoaded() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val player = SnakeSoundPlayer(context)
        // Reads a private field by reflection. Renaming "soundPool" or "soundIds" breaks this at
        // run time, not at compile time.
        fun <T> field(name: String): T =
            SnakeSoundPlayer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(player) as T
        val pool = shadowOf(field<SoundPool>("soundPool"))
        val loaded = field<Map<SnakeSoundEvent, Int>>("soundIds")
        // Loading has not finished when the constructor returns, so the test runs the main looper
        // until every event has an id.
        waitUntil { loaded.size == SnakeSoundEvent.entries.size }

        val wav = File(context.cacheDir, "snake_sfx/eat_apple.wav")
        // The cached file must match the synthesizer's output byte for byte.
        assertTrue(wav.readBytes().contentEquals(SnakeSoundSynthesizer.buildWavBytes(SnakeSoundEvent.EAT_APPLE)))
        player.play(SnakeSoundEvent.EAT_APPLE)
        // Until the pool reports the path loaded, play does not reach the pool.
        assertFalse(pool.wasPathPlayed(wav.absolutePath))

        // Robolectric's pool reports a load only when told, as here.
        pool.notifyPathLoaded(wav.absolutePath, true)
        player.play(SnakeSoundEvent.EAT_APPLE)
        assertTrue(pool.wasPathPlayed(wav.absolutePath))
        player.release()
    }
}
