// Stand-in for Tencent Cloud's realtime speech SDK client, which needs a microphone and the
// cloud recognizer. Recognition runs on a worker thread until stopAudioRecognize or the
// configured silence time-out, then hands on what the audio source heard.
package com.tencent.aai

import android.content.Context
import com.tencent.aai.auth.LocalCredentialProvider
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class AAIClient(
    context: Context?,
    appId: Int,
    projectId: Int,
    secretId: String,
    credentialProvider: LocalCredentialProvider,
) {
  @Volatile private var stop: CountDownLatch? = null

  fun startAudioRecognize(
      request: AudioRecognizeRequest,
      resultListener: AudioRecognizeResultListener,
      stateListener: Any?,
      configuration: AudioRecognizeConfiguration,
  ) {
    val stop = CountDownLatch(1).also { stop = it }
    // Gives one onSuccess or onFailure, while the SDK also streams slice and segment results as it
    // listens.
    thread {
      stop.await(configuration.audioFlowSilenceTimeOut.toLong(), TimeUnit.MILLISECONDS)
      val words = request.dataSource.read()
      if (words.isEmpty()) resultListener.onFailure(request, null, null, "nothing was said")
      else resultListener.onSuccess(request, words)
    }
  }

  fun stopAudioRecognize() {
    stop?.countDown()
  }
}
