/*
 * Drives the update module's JS-facing methods after a real app start. A one-bundle zip is served
 * from a local HTTP server, and each call to UpdateBundleLoader stands for the next app start. The
 * tests cover applying an update at a release start, refusing a bad hash, rolling back an
 * unconfirmed update while a confirmed one stays, and dropping a pending update.
 */
package com.mirarix.update

import com.facebook.react.bridge.WritableMap
import com.mirarix.ASSET_BUNDLE
import com.mirarix.Rejected
import com.mirarix.call
import com.mirarix.startApp
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateModuleTest {
  private val context = startApp()
  private val update = context.getNativeModule("RNUpdate") as UpdateModule

  /** What the next start loads, as the React host asks for it. */
  private fun nextStart(isDebug: Boolean = false) = UpdateBundleLoader.resolveJSBundleLoader(context, isDebug).sourceUrl

  /** Serves a zip whose bundle is [bundle] and downloads it; returns its SHA-256 and the download's result. */
  private fun download(bundle: String, expectedSha256: String? = null): Pair<String, Any?> {
    val zip = ByteArrayOutputStream()
    ZipOutputStream(zip).use {
      it.putNextEntry(ZipEntry("index.android.bundle"))
      it.write(bundle.toByteArray())
    }
    // The hash covers the whole zip, as the download checks it; upper-case hex still matches,
    // since that comparison ignores case.
    val sha256 = MessageDigest.getInstance("SHA-256").digest(zip.toByteArray()).joinToString("") { "%02X".format(it) }
    // Port 0 lets the system choose a free port, which is read back from server.address below.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/update.zip") {
      it.sendResponseHeaders(200, zip.size().toLong())
      it.responseBody.use { body -> zip.writeTo(body) }
    }
    server.start()
    try {
      val staging = call { update.prepareDownload(it) } as String
      val url = "http://127.0.0.1:${server.address.port}/update.zip"
      return sha256 to call { update.downloadZipToStaging(url, expectedSha256 ?: sha256, staging, it) }
    } finally {
      server.stop(0)
    }
  }

  /**
   * Downloads, unzips and promotes, in that order, because each step needs the output of the one
   * before; the update stays pending until a release start applies it.
   */
  private fun install(bundle: String): String {
    val (sha256, zipPath) = download(bundle)
    assertEquals(true, call { update.unzipToStaging(zipPath as String, it) })
    assertEquals(true, call { update.promoteStagingToPending(sha256, it) })
    return sha256
  }

  @Test
  fun installedUpdateIsLoadedAtTheNextReleaseStart() {
    val version = install("update 1")
    assertEquals("update 1", File(nextStart()).readText())
    val info = call { update.getInfo(it) } as WritableMap
    assertEquals(version, info.getString("currentOtaVersion"))
    assertEquals("1.0", info.getString("nativeVersion"))
    assertEquals(version, call { update.getCurrentOtaVersion(it) })
    assertEquals(ASSET_BUNDLE, nextStart(isDebug = true))
  }

  @Test
  fun wrongSha256IsRejectedAndNothingCanBePromoted() {
    // Sixty-four hex digits, the length of a SHA-256, that the served zip's hash does not equal,
    // so the download rejects.
    assertEquals(Rejected("RNUpdate.download"), download("update", "00".repeat(32)).second)
    // The mismatched zip was deleted, which leaves staging empty.
    assertEquals(0, File(context.filesDir, "ota/staging").list()!!.size)
    // With no bundle in staging, promotion gives false whatever version is passed.
    assertEquals(false, call { update.promoteStagingToPending("00", it) })
  }

  @Test
  fun unconfirmedUpdateIsRolledBackWhileConfirmedOneStays() {
    val first = install("update 1")
    nextStart()
    call { update.markStartupSuccess(it) }
    assertEquals("update 1", File(nextStart()).readText())

    install("update 2")
    assertEquals("update 2", File(nextStart()).readText())
    assertEquals(first, (call { update.getInfo(it) } as WritableMap).getString("backupOtaVersion"))
    // The start that applied update 2 never called markStartupSuccess, so this start rolls back to
    // update 1 from the backup.
    assertEquals("update 1", File(nextStart()).readText())
    assertEquals(first, call { update.getCurrentOtaVersion(it) })

    // Update 1 now has no backup, so failing it falls back to the APK's bundle; a second call
    // finds nothing current.
    assertEquals(true, call { update.markStartupFailed(it) })
    assertEquals(ASSET_BUNDLE, nextStart())
    assertEquals(false, call { update.markStartupFailed(it) })
  }

  @Test
  fun clearPendingDropsThePendingUpdate() {
    install("update")
    // The pending folder and version are removed before any start can apply them.
    call { update.clearPending(it) }
    assertEquals(ASSET_BUNDLE, nextStart())
    assertNull(call { update.getCurrentOtaVersion(it) })
  }
}
