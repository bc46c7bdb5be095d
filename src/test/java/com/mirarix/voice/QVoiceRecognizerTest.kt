/*
 * Drives the voice module as JS does: setup, a promise-based start, a stop, then one device event
 * carrying either result or errMsg. What is heard is the text of the file named by the
 * aai.microphone system property. Events reach the test through a listener on the React context.
 */
package com.mirarix.voice

import com.facebook.react.bridge.WritableMap
import com.mirarix.Rejected
import com.mirarix.TestPromise
import com.mirarix.startApp
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QVoiceRecognizerTest {
  private val context = startApp()
  private val voice = context.getNativeModule("QVoiceRecognizer") as QVoiceRecognizer
  /**
   * Events come from the recognizer's worker thread and wait here until a test polls them.
   */
  private val events = LinkedBlockingQueue<Pair<String, WritableMap>>()

  init {
    context.deviceEventListeners.add { name, data -> events.add(name to data as WritableMap) }
  }

  private val started = TestPromise()

  private fun recognize(timeoutMillis: Long = 5000): Pair<String, WritableMap>? {
    voice.startRecognize(started)
    // Stopping at once ends the recognizer's wait, so the event arrives without waiting out the
    // silence time-out.
    voice.stopRecognize()
    return events.poll(timeoutMillis, TimeUnit.MILLISECONDS)
  }

  @Test
  fun wordsSaidComeBackAsTheResult() {
    val said = File.createTempFile("said", ".txt").apply { writeText("打开 mirarix") }
    System.setProperty("aai.microphone", said.path)
    voice.setup()
    val (name, event) = recognize()!!
    assertEquals("realTimeRecognizer", name)
    assertEquals("打开 mirarix", event.getString("result"))
    assertEquals(true, started.result.getNow(null))
  }

  @Test
  fun nothingSaidEmitsAnErrMsg() {
    // System properties outlive a test, so a microphone file set by an earlier test is cleared
    // here.
    System.clearProperty("aai.microphone")
    voice.setup()
    assertNotNull(recognize()!!.second.getString("errMsg"))
  }

  @Test
  fun startBeforeSetupRejectsAndEmitsNothing() {
    assertNull(recognize(timeoutMillis = 500))
    assertEquals(Rejected("QVoiceRecognizer.startRecognize"), started.result.getNow(null))
  }
}
