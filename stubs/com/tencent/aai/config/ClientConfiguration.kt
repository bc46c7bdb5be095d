// Stand-in for the speech SDK's client settings: the time-outs for its (absent) connection.
package com.tencent.aai.config

object ClientConfiguration {
  @JvmStatic var audioRecognizeConnectTimeout = 0
  @JvmStatic var audioRecognizeWriteTimeout = 0
}
