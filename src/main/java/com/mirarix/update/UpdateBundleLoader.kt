/*
 * Picks where the JS bundle loads from: debug builds read the packaged asset, while release builds
 * prefer UpdateManager's active bundle file.
 */
package com.mirarix.update

import android.content.Context
import com.facebook.react.bridge.JSBundleLoader

object UpdateBundleLoader {

  /**
   * Release: 只加载 index.android.bundle（active 优先）；不 fallback 到 index.android.bundle.meta.json
   */
  fun resolveJSBundleLoader(context: Context, isDebug: Boolean): JSBundleLoader {
    if (isDebug) {
      // Debug 下走 assets://
      return JSBundleLoader.createAssetLoader(context, "assets://index.android.bundle", false)
    }

    val manager = UpdateManager.get(context)
    manager.init()
    val active = manager.resolveActiveBundleFile()
    // A non-null file that no longer exists on disk falls back to the packaged asset bundle.
    if (active != null && active.exists()) {
      return JSBundleLoader.createFileLoader(active.absolutePath)
    }
    return JSBundleLoader.createAssetLoader(context, "assets://index.android.bundle", false)
  }
}
