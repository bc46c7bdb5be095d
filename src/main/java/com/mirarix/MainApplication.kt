/*
 * Supplies React Native's app-wide host with one package holding the app's two native modules, and
 * leaves the choice of JS bundle to UpdateBundleLoader, which is told whether the APK is
 * debuggable.
 */
package com.mirarix

import android.app.Application
import android.content.pm.ApplicationInfo
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.mirarix.update.UpdateBundleLoader
import com.mirarix.update.UpdateModule
import com.mirarix.voice.QVoiceRecognizer

class MainApplication : Application(), ReactApplication {

  /** Made when first asked for; the JS bundle is resolved when the host starts. */
  override val reactHost: ReactHost by lazy {
    val mainPackage = object : ReactPackage {
      override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
          listOf(UpdateModule(reactContext), QVoiceRecognizer(reactContext))
    }
    ReactHost(this, listOf(mainPackage)) {
      // Infix and binds tighter than !=, so the flags are masked first: a debuggable build leaves
      // a non-zero bit and gives true.
      val isDebug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
      UpdateBundleLoader.resolveJSBundleLoader(this, isDebug)
    }
  }
}
