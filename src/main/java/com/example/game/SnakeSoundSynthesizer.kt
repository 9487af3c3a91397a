/*
 * Turns each SnakeSoundEvent into a short synthesized sound and wraps it as an in-memory mono
 * 16-bit WAV file. buildWavBytes calls buildPcmSamples, which picks a fixed list of ToneSpec notes
 * for the event and passes it to renderSequence. That renders each note as a sine plus a second
 * harmonic, shapes it with an envelope and an optional pitch glide, normalizes the whole buffer
 * and quantizes it to shorts. encodePcm16Wav then puts a header in front of those shorts. Nothing
 * is cached or shared between calls, so every call renders the sound again from scratch.
 */
package com.example.game

import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin

object SnakeSoundSynthesizer {
    /**
     * Used both for synthesis timing and in the WAV header, so the samples per millisecond and the
     * declared playback rate always agree.
     */
    const val SAMPLE_RATE = 44_100

    fun buildWavBytes(event: SnakeSoundEvent): ByteArray {
        val pcm = buildPcmSamples(event)
        return encodePcm16Wav(pcm, SAMPLE_RATE)
    }

    /**
     * The when is an expression over the enum with no else branch, so a new SnakeSoundEvent value
     * will not compile until it gets a renderer here.
     */
    fun buildPcmSamples(event: SnakeSoundEvent): ShortArray {
        return when (event) {
            SnakeSoundEvent.EAT_APPLE -> renderEatApple()
            SnakeSoundEvent.EAT_BONUS -> renderEatBonus()
            SnakeSoundEvent.TURN_TICK -> renderTurnTick()
            SnakeSoundEvent.CRASH_HIT -> renderCrashHit()
            SnakeSoundEvent.NEW_BEST -> renderNewBest()
            SnakeSoundEvent.SOUND_ON_CHIME -> renderSoundOnChime()
        }
    }

    private fun renderEatApple(): ShortArray {
        return renderSequence(
            listOf(
                ToneSpec(freqHz = 587.33, durationMs = 58, amplitude = 0.90, secondHarmonic = 0.22, glideToFreqHz = 880.0),
                ToneSpec(freqHz = 1_046.5, durationMs = 82, amplitude = 0.96, secondHarmonic = 0.18)
            ),
            gapMs = 10
        )
    }

    private fun renderEatBonus(): ShortArray {
        return renderSequence(
            listOf(
                ToneSpec(freqHz = 659.25, durationMs = 72, amplitude = 0.88, secondHarmonic = 0.24),
                ToneSpec(freqHz = 880.0, durationMs = 72, amplitude = 0.92, secondHarmonic = 0.24),
                ToneSpec(freqHz = 1_174.66, durationMs = 78, amplitude = 0.95, secondHarmonic = 0.22),
                ToneSpec(freqHz = 1_567.98, durationMs = 175, amplitude = 1.00, secondHarmonic = 0.22)
            ),
            gapMs = 12
        )
    }

    private fun renderTurnTick(): ShortArray {
        return renderSequence(
            listOf(
                ToneSpec(freqHz = 420.0, durationMs = 32, amplitude = 0.65, secondHarmonic = 0.12, glideToFreqHz = 520.0)
            ),
            gapMs = 0,
            normalizePeakRatio = 0.52
        )
    }

    private fun renderCrashHit(): ShortArray {
        return renderSequence(
            listOf(
                ToneSpec(freqHz = 260.0, durationMs = 115, amplitude = 0.96, secondHarmonic = 0.30, glideToFreqHz = 125.0),
                ToneSpec(freqHz = 145.0, durationMs = 210, amplitude = 1.00, secondHarmonic = 0.32, glideToFreqHz = 72.0)
            ),
            gapMs = 16
        )
    }

    private fun renderNewBest(): ShortArray {
        return renderSequence(
            listOf(
                ToneSpec(freqHz = 523.25, durationMs = 90, amplitude = 0.88, secondHarmonic = 0.20),
                ToneSpec(freqHz = 659.25, durationMs = 90, amplitude = 0.92, secondHarmonic = 0.20),
                ToneSpec(freqHz = 783.99, durationMs = 95, amplitude = 0.96, secondHarmonic = 0.22),
                ToneSpec(freqHz = 1_046.5, durationMs = 240, amplitude = 1.00, secondHarmonic = 0.24)
            ),
            gapMs = 16
        )
    }

    private fun renderSoundOnChime(): ShortArray {
        return renderSequence(
            listOf(
                ToneSpec(freqHz = 659.25, durationMs = 80, amplitude = 0.88, secondHarmonic = 0.20),
                ToneSpec(freqHz = 987.77, durationMs = 145, amplitude = 0.95, secondHarmonic = 0.22)
            ),
            gapMs = 16
        )
    }

    private fun renderSequence(
        notes: List<ToneSpec>,
        gapMs: Int,
        normalizePeakRatio: Double = 0.92
    ): ShortArray {
        // Integer division truncates, so 10 ms gives 441 samples and 58 ms gives 2557 rather than
        // 2557.8; SAMPLE_RATE times milliseconds stays in Int range only below about 48,695 ms.
        val gapSamples = (SAMPLE_RATE * gapMs) / 1_000
        // Gaps sit only between notes, so EAT_APPLE totals 2557 + 3616 + one 441-sample gap = 6614
        // samples, and an empty note list gives a zero-length buffer.
        val totalSamples = notes.sumOf { (SAMPLE_RATE * it.durationMs) / 1_000 } +
            maxOf(0, notes.size - 1) * gapSamples

        val floatOut = DoubleArray(totalSamples)
        var cursor = 0

        notes.forEachIndexed { index, note ->
            val noteSamples = (SAMPLE_RATE * note.durationMs) / 1_000
            // Fixed 4 ms attack ramp
            val attackSamples = max(1, (SAMPLE_RATE * 0.004).roundToInt())
            // Phase restarts at zero for every note and is accumulated rather than computed from
            // i, so a gliding frequency stays continuous within the note.
            var phase = 0.0

            for (i in 0 until noteSamples) {
                // progress runs from 0 up to (n-1)/n and never reaches 1; coerceAtLeast only
                // prevents division by zero.
                val progress = i.toDouble() / noteSamples.coerceAtLeast(1)
                // With a glide target the pitch moves linearly from freqHz toward it across the
                // note; without one the pitch stays fixed.
                val freq = note.glideToFreqHz?.let { target ->
                    note.freqHz + ((target - note.freqHz) * progress)
                } ?: note.freqHz

                // Ramps from 0 to 1 over the first 176 samples (0.004 × 44,100 = 176.4, rounded),
                // so notes shorter than that never reach full level.
                val attack = if (i < attackSamples) i.toDouble() / attackSamples else 1.0
                // Exponential fade that ends near exp(-3.5) ≈ 0.03 of the starting level.
                val decay = exp(-3.5 * progress)
                // Over the last 14% of the note a linear ramp pulls the level toward zero,
                // reaching about 1/(0.14·n) on the final sample.
                val release = if (progress > 0.86) ((1.0 - progress) / 0.14) else 1.0

                val fundamental = sin(phase)
                val harmonic = note.secondHarmonic * sin(2.0 * phase)
                // This value can exceed 1, for example 1.0 × (1 + 0.24); normalization sets the
                // final level, so amplitude only matters relative to the other notes in the same
                // sequence.
                val sample = (fundamental + harmonic) * note.amplitude * attack * decay * release

                // Keeps writes inside the buffer; the totals above match the loop bounds, so each
                // note fills exactly its noteSamples slots.
                if (cursor + i < floatOut.size) {
                    floatOut[cursor + i] = sample
                }

                // Advancing by 2π·freq/SAMPLE_RATE per sample yields freq cycles per second, and
                // the harmonic reuses this phase doubled.
                phase += 2.0 * Math.PI * freq / SAMPLE_RATE
            }

            // Skipped gap samples keep the zeros DoubleArray starts with, which makes them
            // silence.
            cursor += noteSamples
            if (index < notes.lastIndex) {
                cursor += gapSamples
            }
        }

        val peak = floatOut.fold(0.0) { acc, value -> max(acc, abs(value)) }
        // Scales the largest absolute sample to normalizePeakRatio of Short.MAX_VALUE, which is
        // 0.92 × 32767 ≈ 30146 by default and about 17039 for TURN_TICK. A silent or empty buffer
        // gets gain 0 instead of a division by zero.
        val gain = if (peak > 1e-6) (Short.MAX_VALUE.toDouble() * normalizePeakRatio) / peak else 0.0

        val pcm = ShortArray(floatOut.size)
        for (i in floatOut.indices) {
            pcm[i] = (floatOut[i] * gain)
                .roundToInt()
                .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
                .toShort()
        }
        return pcm
    }

    /**
     * Writes a 44-byte RIFF/WAVE header with a PCM fmt chunk and one data chunk, then the samples;
     * the output is fixed to mono 16-bit to match the ShortArray input.
     */
    private fun encodePcm16Wav(samples: ShortArray, sampleRate: Int): ByteArray {
        val channels = 1
        val bitsPerSample = 16
        val bytesPerSample = bitsPerSample / 8
        val byteRate = sampleRate * channels * bytesPerSample
        val dataByteSize = samples.size * bytesPerSample
        // Used only as the stream's initial capacity: the data bytes plus the 44 header bytes.
        val fileByteSize = dataByteSize + 44

        val out = ByteArrayOutputStream(fileByteSize)

        fun writeAscii(text: String) {
            out.write(text.toByteArray(Charsets.US_ASCII))
        }

        fun writeIntLE(value: Int) {
            out.write(value and 0xFF)
            out.write((value ushr 8) and 0xFF)
            out.write((value ushr 16) and 0xFF)
            out.write((value ushr 24) and 0xFF)
        }

        fun writeShortLE(value: Int) {
            out.write(value and 0xFF)
            out.write((value ushr 8) and 0xFF)
        }

        writeAscii("RIFF")
        // The RIFF size counts everything after this field: the 44-byte header minus the 8 bytes
        // of "RIFF" and this size field, plus the data.
        writeIntLE(36 + dataByteSize)
        writeAscii("WAVE")
        writeAscii("fmt ")
        // 16 is the fmt chunk length for plain PCM, and the 1 that follows marks uncompressed PCM.
        writeIntLE(16)
        writeShortLE(1)
        writeShortLE(channels)
        writeIntLE(sampleRate)
        writeIntLE(byteRate)
        // Block align is the number of bytes per sample frame across all channels, which is 2
        // here.
        writeShortLE(channels * bytesPerSample)
        writeShortLE(bitsPerSample)
        writeAscii("data")
        writeIntLE(dataByteSize)

        // Masking with 0xFF after ushr emits the two's-complement low byte and then the high byte,
        // so negative samples encode correctly in little-endian order.
        samples.forEach { sample ->
            val value = sample.toInt()
            out.write(value and 0xFF)
            out.write((value ushr 8) and 0xFF)
        }

        return out.toByteArray()
    }

    /**
     * durationMs sets the note's sample count, amplitude its relative level, secondHarmonic the
     * weight of the doubled-phase partial, and glideToFreqHz an optional end pitch.
     */
    private data class ToneSpec(
        val freqHz: Double,
        val durationMs: Int,
        val amplitude: Double,
        val secondHarmonic: Double,
        val glideToFreqHz: Double? = null
    )
}
