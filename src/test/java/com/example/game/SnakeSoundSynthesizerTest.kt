/*
 * The synthesized cues: a valid WAV around the samples, and a length that follows the notes.
 */
package com.example.game

import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Test

class SnakeSoundSynthesizerTest {
    @Test
    fun theWavIsMono16BitAt44100AndItsSizesMatchTheSamples() {
        val samples = SnakeSoundSynthesizer.buildPcmSamples(SnakeSoundEvent.CRASH_HIT)
        val wav = SnakeSoundSynthesizer.buildWavBytes(SnakeSoundEvent.CRASH_HIT)
        val header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
        // Reads a four-byte ASCII chunk id at the given offset.
        fun text(at: Int) = String(wav, at, 4, Charsets.US_ASCII)

        // The size is a 44-byte header plus two bytes for each 16-bit sample.
        assertEquals(44 + samples.size * 2, wav.size)
        assertEquals("RIFF", text(0))
        // The RIFF size counts every byte after its own first eight.
        assertEquals(wav.size - 8, header.getInt(4))
        assertEquals("WAVE", text(8))
        assertEquals("fmt ", text(12))
        assertEquals(16, header.getInt(16))
        // Format 1 is PCM, and the next field is one channel.
        assertEquals(1.toShort(), header.getShort(20))
        assertEquals(1.toShort(), header.getShort(22))
        assertEquals(44_100, header.getInt(24))
        // The byte rate is 44 100 samples × 1 channel × 2 bytes = 88 200.
        assertEquals(88_200, header.getInt(28))
        assertEquals(2.toShort(), header.getShort(32))
        assertEquals(16.toShort(), header.getShort(34))
        assertEquals("data", text(36))
        assertEquals(samples.size * 2, header.getInt(40))
        // The loudest sample is nonzero. Comparing it against the header-read value checks
        // little-endian order, which a zero sample could not.
        val peak = samples.indices.maxBy { kotlin.math.abs(samples[it].toInt()) }
        assertEquals(samples[peak], header.getShort(44 + peak * 2))
    }

    @Test
    fun anEventLastsAsLongAsItsNotesAndGaps() {
        // EAT_APPLE: notes of 58 and 82 ms with a 10 ms gap, each truncated to whole samples.
        assertEquals(2_557 + 441 + 3_616, SnakeSoundSynthesizer.buildPcmSamples(SnakeSoundEvent.EAT_APPLE).size)
    }
}
