// Stand-in for the speech SDK's microphone source: what the user says is the text of the file
// that the system property "aai.microphone" names; nothing is said without it.
package com.tencent.aai.audio.data

import java.io.File

class AudioRecordDataSource(isSaveAudioRecordFiles: Boolean) {
  fun read(): String = System.getProperty("aai.microphone")?.let(::File)?.takeIf { it.exists() }?.readText()?.trim() ?: ""
}
