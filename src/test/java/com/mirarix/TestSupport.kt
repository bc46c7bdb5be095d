/*
 * Starts the app through MainActivity under Robolectric and turns a native method's promise into a
 * blocking call. A resolve gives its value, and either reject gives a Rejected that holds only the
 * code.
 */
package com.mirarix

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

const val ASSET_BUNDLE = "assets://index.android.bundle"

/** Launches MainActivity as the host does and returns the started React context. */
fun startApp(): ReactApplicationContext {
  Robolectric.buildActivity(MainActivity::class.java).setup()
  return (RuntimeEnvironment.getApplication() as ReactApplication).reactHost.currentReactContext!!
}

data class Rejected(val code: String)

class TestPromise : Promise {
  val result = CompletableFuture<Any?>()

  override fun resolve(value: Any?) {
    result.complete(value)
  }

  override fun reject(code: String, message: String?) {
    result.complete(Rejected(code))
  }

  override fun reject(code: String, throwable: Throwable?) {
    result.complete(Rejected(code))
  }
}

/** Calls a native method as JS does and waits for what its promise settles to. */
fun call(method: (Promise) -> Unit): Any? = TestPromise().also(method).result.get(10, TimeUnit.SECONDS)
