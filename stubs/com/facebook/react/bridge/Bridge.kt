// Stand-in for React Native's bridge (com.facebook.react.bridge), whose core is native code that
// cannot load on the JVM. It holds the members this app calls, plus the JS side's view of them:
// native modules found by name, device events handed to listeners, and the loaded bundle's URL.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null
  var sourceURL: String? = null
  val nativeModules = HashMap<String, NativeModule>()
  /** The JS side's device event listeners, each given the event's name and data. */
  val deviceEventListeners = CopyOnWriteArrayList<(String, Any?) -> Unit>()

  fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]

  /**
   * Only RCTDeviceEventEmitter can be cast from this, while React Native returns a proxy for any
   * JS module interface.
   */
  fun <T> getJSModule(moduleInterface: Class<T>): T =
      moduleInterface.cast(RCTDeviceEventEmitter { name, data -> deviceEventListeners.forEach { it(name, data) } })
}

interface NativeModule {
  fun getName(): String
}

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule {
  val currentActivity: Activity?
    get() = reactApplicationContext.currentActivity
}

@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, message: String?)
  fun reject(code: String, throwable: Throwable?)
}

/**
 * Holds only strings, while React Native's WritableMap also holds numbers, booleans, maps and
 * arrays.
 */
class WritableMap {
  private val values = HashMap<String, String?>()

  fun putString(key: String, value: String?) {
    values[key] = value
  }

  fun getString(key: String): String? = values[key]
}

object Arguments {
  @JvmStatic fun createMap() = WritableMap()
}

/** Reads the bundle from the APK's assets or from a file, as loading it on a phone does. */
class JSBundleLoader private constructor(val sourceUrl: String, private val read: (Context) -> ByteArray) {
  /** Loads the script and returns its source URL; a missing bundle throws. */
  fun loadScript(context: Context): String {
    read(context)
    return sourceUrl
  }

  companion object {
    @JvmStatic
    fun createAssetLoader(context: Context, assetUrl: String, loadSynchronously: Boolean) =
        JSBundleLoader(assetUrl) { it.assets.open(assetUrl.removePrefix("assets://")).use { s -> s.readBytes() } }

    @JvmStatic
    fun createFileLoader(fileName: String) = JSBundleLoader(fileName) { File(fileName).readBytes() }
  }
}
