// Stand-in for React Native's host side: the application's React host, its packages, and the
// activity delegate and root view. Starting the host creates the native modules and loads the
// JS bundle; no JS engine runs here, so the root view stays empty.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

class ReactHost(
    private val application: Application,
    private val packages: List<ReactPackage>,
    private val jsBundleLoader: () -> JSBundleLoader,
) {
  var currentReactContext: ReactApplicationContext? = null
    private set

  /** Starts once; a later activity only becomes the context's current activity. */
  fun start(activity: Activity) {
    // Builds the context synchronously on the caller's thread, while React Native's host starts
    // asynchronously.
    val context = currentReactContext ?: ReactApplicationContext(application).also { context ->
      packages.flatMap { it.createNativeModules(context) }.forEach { context.nativeModules[it.getName()] = it }
      context.sourceURL = jsBundleLoader().loadScript(application)
      currentReactContext = context
    }
    context.currentActivity = activity
  }
}

class ReactRootView(activity: Activity, val jsModuleName: String) : FrameLayout(activity)

open class ReactActivityDelegate(private val activity: Activity, val mainComponentName: String?) {
  fun onCreate() {
    (activity.application as ReactApplication).reactHost.start(activity)
    // A null component name throws here, whereas React Native's delegate just skips loading the
    // app.
    activity.setContentView(ReactRootView(activity, mainComponentName!!))
  }
}
