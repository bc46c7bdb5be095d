/*
 * Starts the app with no update installed and checks three things: the activity shows the mirarix
 * root view, the React context's bundle came from the APK's assets, and both native modules are
 * found by their JS names.
 */
package com.mirarix

import android.view.ViewGroup
import com.facebook.react.ReactRootView
import com.mirarix.update.UpdateModule
import com.mirarix.voice.QVoiceRecognizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun startShowsMirarixFromTheAssetBundleWithBothModules() {
    val context = startApp()
    val root = context.currentActivity!!.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    assertEquals("mirarix", root.jsModuleName)
    assertEquals(ASSET_BUNDLE, context.sourceURL)
    assertTrue(context.getNativeModule("RNUpdate") is UpdateModule)
    assertTrue(context.getNativeModule("QVoiceRecognizer") is QVoiceRecognizer)
  }
}
