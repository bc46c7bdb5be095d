/*
 * Exposes update operations to JavaScript as the RNUpdate native module, and each call settles a
 * Promise. Every method fetches the UpdateManager for the application context and forwards to it.
 * The update steps run in this order: prepareDownload, downloadZipToStaging, unzipToStaging, then
 * promoteStagingToPending. The staging path that prepareDownload resolves is the one that download
 * receives back from JS. The unzip and promote steps instead read that path from the manager
 * again.
 */
package com.mirarix.update

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File

class UpdateModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "RNUpdate"

  /**
   * This is looked up on each access rather than stored, so every method uses whatever
   * UpdateManager.get returns at call time.
   */
  private val manager: UpdateManager
    get() = UpdateManager.get(reactApplicationContext)

  @ReactMethod
  fun getInfo(promise: Promise) {
    try {
      manager.init()
      val m = Arguments.createMap()
      m.putString("rootDir", manager.getRootDirPath())
      m.putString("pendingDir", manager.getPendingDirPath())
      m.putString("currentOtaVersion", manager.getCurrentOtaVersion())
      m.putString("backupOtaVersion", manager.getBackupOtaVersion())
      var nativeVersion: String? = ""
      // A failed package lookup is ignored so getInfo still resolves, leaving nativeVersion as an
      // empty string instead of rejecting.
      try {
        val pm = reactApplicationContext.packageManager
        nativeVersion = pm.getPackageInfo(reactApplicationContext.packageName, 0).versionName
      } catch (_: Exception) {
      }
      m.putString("nativeVersion", nativeVersion)
      promise.resolve(m)
    } catch (e: Exception) {
      promise.reject("RNUpdate.getInfo", e)
    }
  }

  @ReactMethod
  fun prepareDownload(promise: Promise) {
    try {
      manager.init()
      val staging = File(manager.getStagingDirPath())
      // Old staging contents are deleted before the directory is created again, so each download
      // starts in an empty folder.
      if (staging.exists()) staging.deleteRecursively()
      staging.mkdirs()
      promise.resolve(staging.absolutePath)
    } catch (e: Exception) {
      promise.reject("RNUpdate.prepareDownload", e)
    }
  }

  @ReactMethod
  fun downloadZipToStaging(url: String, expectedSha256: String, stagingDir: String, promise: Promise) {
    // 下载与校验是阻塞的，放到后台线程执行
    Thread {
      try {
        // The promise is settled from this background thread. A null path rejects with a fixed
        // message, and a thrown exception rejects with the error itself.
        val resultPath = manager.downloadZipToStaging(url, expectedSha256, File(stagingDir))
        if (resultPath != null) {
          promise.resolve(resultPath)
        } else {
          promise.reject("RNUpdate.download", "下载/校验失败")
        }
      } catch (e: Exception) {
        promise.reject("RNUpdate.download", e)
      }
    }.start()
  }

  @ReactMethod
  fun unzipToStaging(zipPath: String, promise: Promise) {
    try {
      manager.init()
      // The target directory comes from the manager's staging path, not from any path that JS
      // passes in.
      val ok = manager.unzipToStaging(File(zipPath), File(manager.getStagingDirPath()))
      if (ok) promise.resolve(true) else promise.reject("RNUpdate.unzip", "解压失败")
    } catch (e: Exception) {
      promise.reject("RNUpdate.unzip", e)
    }
  }

  @ReactMethod
  fun promoteStagingToPending(expectedSha256: String, promise: Promise) {
    try {
      val ok = manager.promoteStagingToPending(File(manager.getStagingDirPath()), expectedSha256)
      // A false result is resolved rather than rejected, unlike in unzipToStaging, so JS must
      // check the boolean itself.
      promise.resolve(ok)
    } catch (e: Exception) {
      promise.reject("RNUpdate.promote", e)
    }
  }

  @ReactMethod
  fun markStartupSuccess(promise: Promise) {
    try {
      manager.markStartupSuccess()
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("RNUpdate.markStartupSuccess", e)
    }
  }

  @ReactMethod
  fun markStartupFailed(promise: Promise) {
    try {
      // Resolves with whatever value markStartupFailed returns.
      promise.resolve(manager.markStartupFailed())
    } catch (e: Exception) {
      promise.reject("RNUpdate.markStartupFailed", e)
    }
  }

  @ReactMethod
  fun clearPending(promise: Promise) {
    try {
      manager.clearPending()
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("RNUpdate.clearPending", e)
    }
  }

  // 当前OTA版本
  @ReactMethod
  fun getCurrentOtaVersion(promise: Promise) {
    promise.resolve(manager.getCurrentOtaVersion())
  }
}
