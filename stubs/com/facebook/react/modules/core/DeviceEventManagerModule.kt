// Stand-in for React Native's DeviceEventManagerModule: emit hands each event to the JS side's
// listeners on the ReactApplicationContext.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
  fun interface RCTDeviceEventEmitter {
    fun emit(eventName: String, data: Any?)
  }
}
