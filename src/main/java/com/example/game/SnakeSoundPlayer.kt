/*
 * Plays game sound effects from preloaded SoundPool samples, falling back to streaming synthesized
 * PCM through an AudioTrack. Construction starts an IO coroutine that, per event, caches the PCM,
 * writes a WAV to the cache directory and loads it into the pool, whose listener marks samples
 * ready. play uses a sample only once ready, otherwise streams on a coroutine. After release, play
 * returns at once and preloading stops at its next check.
 */
package com.example.game

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.SoundPool
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SnakeSoundPlayer(
    context: Context,
) {
    private val appContext = context.applicationContext
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the rest; IO threads suit the file
     * writes and the blocking sleep.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val released = AtomicBoolean(false)
    /**
     * An id in soundIds becomes playable only after the load listener adds it to loadedIds.
     */
    private val soundIds = ConcurrentHashMap<SnakeSoundEvent, Int>()
    private val loadedIds = ConcurrentHashMap.newKeySet<Int>()
    private val pcmFallback = ConcurrentHashMap<SnakeSoundEvent, ShortArray>()

    private val soundPool: SoundPool =
        SoundPool
            .Builder()
            .setMaxStreams(6)
            .setAudioAttributes(
                AudioAttributes
                    .Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            ).build()
            .apply {
                // Status 0 marks a successful load; failed samples never become ready, so their
                // events always stream.
                setOnLoadCompleteListener { _, sampleId, status ->
                    if (status == 0) loadedIds.add(sampleId)
                }
            }

    /**
     * Runs after soundPool's initializer, since initializers and init blocks execute in
     * declaration order.
     */
    init {
        preloadAllSounds()
    }

    private fun preloadAllSounds() {
        scope.launch {
            val cacheDir = File(appContext.cacheDir, "snake_sfx").apply { if (!exists()) mkdirs() }
            for (event in SnakeSoundEvent.entries) {
                if (released.get()) return@launch
                // Each event is guarded separately, so one failure skips only that event; PCM is
                // cached first so streaming still works if the file or load fails.
                runCatching {
                    pcmFallback[event] = SnakeSoundSynthesizer.buildPcmSamples(event)
                    val wavFile = File(cacheDir, "${event.name.lowercase()}.wav")
                    FileOutputStream(wavFile).use { stream ->
                        stream.write(SnakeSoundSynthesizer.buildWavBytes(event))
                    }
                    if (released.get()) return@launch
                    val soundId = soundPool.load(wavFile.absolutePath, 1)
                    // load returns 0 on failure, leaving that event to the streaming path.
                    if (soundId != 0) soundIds[event] = soundId
                }
            }
        }
    }

    fun play(event: SnakeSoundEvent) {
        if (released.get()) return
        val soundId = soundIds[event]
        if (soundId != null && loadedIds.contains(soundId)) {
            val streamId =
                soundPool.play(
                    soundId,
                    1f,
                    1f,
                    1,
                    0,
                    1f,
                )
            if (streamId != 0) return
        }
        // Sample not loaded yet or playback refused: synthesize and stream it directly.
        scope.launch {
            if (released.get()) return@launch
            playViaStreamFallback(event)
        }
    }

    private fun playViaStreamFallback(event: SnakeSoundEvent) {
        runCatching {
            // Synthesizes on demand when preloading has not reached this event yet.
            val samples = pcmFallback[event] ?: SnakeSoundSynthesizer.buildPcmSamples(event)
            val minBufferSize =
                AudioTrack.getMinBufferSize(
                    SnakeSoundSynthesizer.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                )
            // 16-bit mono takes two bytes per sample, so 4410 samples need 8820 bytes unless the
            // minimum is larger.
            val bufferSize = maxOf(minBufferSize, samples.size * 2)
            val audioTrack =
                AudioTrack
                    .Builder()
                    .setAudioAttributes(
                        AudioAttributes
                            .Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build(),
                    ).setAudioFormat(
                        AudioFormat
                            .Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(SnakeSoundSynthesizer.SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build(),
                    ).setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build()
            try {
                audioTrack.setVolume(AudioTrack.getMaxVolume())
                audioTrack.play()
                audioTrack.write(samples, 0, samples.size)
                // 4410 samples give 100 ms, so the thread sleeps 145 ms before stopping, blocking
                // an IO thread for the clip.
                val durationMs = (samples.size * 1000L) / SnakeSoundSynthesizer.SAMPLE_RATE
                Thread.sleep(durationMs + 45L)
            } finally {
                // Guarded separately so release still runs if stop throws.
                runCatching { audioTrack.stop() }
                runCatching { audioTrack.release() }
            }
        }
    }

    fun release() {
        // compareAndSet makes this run once; coroutines launched into the cancelled scope never
        // run, while a running preload relies on its released checks because it never suspends.
        if (released.compareAndSet(false, true)) {
            scope.cancel()
            runCatching { soundPool.release() }
        }
    }
}
