/*
 * Installs an update in three calls: a download with a SHA-256 check, an unzip, then a promotion
 * to pending under that hash. At the next release start resolveActiveBundleFile moves pending to
 * current and current to backup. The new current stays unconfirmed until markStartupSuccess, and a
 * start that still finds it unconfirmed rolls it back. Every move is a rename or delete followed
 * by init, which recreates the folders the move emptied.
 */
package com.mirarix.update

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.DigestInputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * The store of downloaded JS bundles under files/ota: staging (a download being unpacked),
 * pending (waiting for the next start), current (in use) and backup (the one before current).
 * A version is the SHA-256 of the update's zip; versions and the confirmation mark are kept in
 * shared preferences, so they last across restarts.
 */
class UpdateManager private constructor(private val context: Context) {

  companion object {
    private const val BUNDLE = "index.android.bundle"
    private const val PENDING = "pendingOtaVersion"
    private const val CURRENT = "currentOtaVersion"
    private const val BACKUP = "backupOtaVersion"
    private const val CONFIRMED = "currentConfirmed"

    /** Holds nothing but the application context, so a new one is made for each caller. */
    fun get(context: Context) = UpdateManager(context.applicationContext)
  }

  private val rootDir = File(context.filesDir, "ota")
  private val stagingDir = File(rootDir, "staging")
  private val pendingDir = File(rootDir, "pending")
  private val currentDir = File(rootDir, "current")
  private val backupDir = File(rootDir, "backup")
  private val prefs get() = context.getSharedPreferences("ota", Context.MODE_PRIVATE)

  fun init() {
    listOf(stagingDir, pendingDir, currentDir, backupDir).forEach { it.mkdirs() }
  }

  fun getRootDirPath(): String = rootDir.absolutePath

  fun getPendingDirPath(): String = pendingDir.absolutePath

  fun getStagingDirPath(): String = stagingDir.absolutePath

  fun getCurrentOtaVersion(): String? = prefs.getString(CURRENT, null)

  fun getBackupOtaVersion(): String? = prefs.getString(BACKUP, null)

  /**
   * Hashes the body as it streams into update.zip, so the file is never read twice. Gives the path
   * only for HTTP 200 with a matching hash, otherwise null, and an I/O error propagates after
   * disconnect.
   */
  fun downloadZipToStaging(url: String, expectedSha256: String, stagingDir: File): String? {
    stagingDir.mkdirs()
    val zip = File(stagingDir, "update.zip")
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
      if (connection.responseCode != 200) return null
      val digest = MessageDigest.getInstance("SHA-256")
      DigestInputStream(connection.inputStream, digest).use { input -> zip.outputStream().use { input.copyTo(it) } }
      // Two lower-case hex digits per byte, so byte 0x0A gives 0a and the 32-byte digest gives 64
      // characters; the comparison below ignores case.
      val sha256 = digest.digest().joinToString("") { "%02x".format(it) }
      if (sha256.equals(expectedSha256, ignoreCase = true)) return zip.absolutePath
      zip.delete()
      return null
    } finally {
      connection.disconnect()
    }
  }

  /**
   * Writes each entry under stagingDir at its own name, then deletes the zip. Gives true only if
   * there was at least one entry, so an empty archive gives false.
   */
  fun unzipToStaging(zip: File, stagingDir: File): Boolean {
    var entries = 0
    ZipInputStream(zip.inputStream()).use { input ->
      while (true) {
        val entry = input.nextEntry ?: break
        entries++
        val file = File(stagingDir, entry.name)
        if (entry.isDirectory) {
          file.mkdirs()
        } else {
          file.parentFile?.mkdirs()
          // copyTo stops at the end of the current entry, because ZipInputStream signals end of
          // stream there.
          file.outputStream().use { input.copyTo(it) }
        }
      }
    }
    zip.delete()
    return entries > 0
  }

  fun promoteStagingToPending(stagingDir: File, expectedSha256: String): Boolean {
    if (!File(stagingDir, BUNDLE).exists()) return false
    pendingDir.deleteRecursively()
    if (!stagingDir.renameTo(pendingDir)) return false
    // commit writes synchronously, so the pending version is stored before true is returned.
    prefs.edit().putString(PENDING, expectedSha256).commit()
    init()
    return true
  }

  /**
   * Runs at each release start: rolls back an update that was never confirmed since it became
   * current, then makes a pending update current. Returns current's bundle, or null for the APK's.
   */
  fun resolveActiveBundleFile(): File? {
    // CONFIRMED defaults to true, so nothing rolls back until an update has been made current and
    // the start that did so never called markStartupSuccess.
    if (!prefs.getBoolean(CONFIRMED, true)) markStartupFailed()
    val pendingVersion = prefs.getString(PENDING, null)
    if (pendingVersion != null && File(pendingDir, BUNDLE).exists()) {
      backupDir.deleteRecursively()
      currentDir.renameTo(backupDir)
      pendingDir.renameTo(currentDir)
      // The old current version is read before this edit commits, so BACKUP gets it, or gets null
      // when the APK's bundle was in use.
      prefs.edit()
          .putString(BACKUP, getCurrentOtaVersion())
          .putString(CURRENT, pendingVersion)
          .remove(PENDING)
          .putBoolean(CONFIRMED, false)
          .commit()
      init()
    }
    return if (getCurrentOtaVersion() != null) File(currentDir, BUNDLE) else null
  }

  fun markStartupSuccess() {
    prefs.edit().putBoolean(CONFIRMED, true).commit()
  }

  /** Goes back to the backup, or to the APK's bundle; false when no update is current. */
  fun markStartupFailed(): Boolean {
    if (getCurrentOtaVersion() == null) return false
    val backupVersion = getBackupOtaVersion()
    currentDir.deleteRecursively()
    if (backupVersion != null) backupDir.renameTo(currentDir)
    // Example: current B with backup A becomes current A with no backup; called again, CURRENT
    // becomes null and the APK's bundle is used. Setting CONFIRMED to true keeps the restored
    // bundle from being rolled back at the next start.
    prefs.edit().putString(CURRENT, backupVersion).remove(BACKUP).putBoolean(CONFIRMED, true).commit()
    init()
    return true
  }

  fun clearPending() {
    pendingDir.deleteRecursively()
    prefs.edit().remove(PENDING).commit()
    init()
  }
}
