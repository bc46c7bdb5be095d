// Stand-in for React Native's com.facebook.react.defaults: the New Architecture switch, off here.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

object DefaultNewArchitectureEntryPoint {
  @JvmStatic val fabricEnabled = false
}

/**
 * Ignores fabricEnabled, which React Native's delegate honours.
 */
class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, fabricEnabled: Boolean) :
    ReactActivityDelegate(activity, mainComponentName)
