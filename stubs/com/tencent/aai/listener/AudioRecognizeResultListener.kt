// Stand-in for the speech SDK's result callbacks.
package com.tencent.aai.listener

import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult

interface AudioRecognizeResultListener {
  fun onFailure(request: AudioRecognizeRequest, clientException: ClientException?, serverException: ServerException?, errMsg: String)

  fun onSegmentSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int)

  fun onSuccess(request: AudioRecognizeRequest, audioResult: String)

  fun onSliceSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int)
}
