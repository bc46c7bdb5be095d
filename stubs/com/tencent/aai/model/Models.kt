// Stand-in for the speech SDK's request, configuration and result. Only the audio source and the
// silence time-out act here; the cloud recognizer's options are taken and left unused.
package com.tencent.aai.model

import com.tencent.aai.audio.data.AudioRecordDataSource

class AudioRecognizeRequest(val dataSource: AudioRecordDataSource) {
  class Builder {
    private var dataSource: AudioRecordDataSource? = null

    fun pcmAudioDataSource(source: AudioRecordDataSource) = apply { dataSource = source }

    fun setEngineModelType(type: String) = this

    fun setFilterDirty(value: Int) = this

    fun setFilterModal(value: Int) = this

    fun setFilterPunc(value: Int) = this

    fun setConvert_num_mode(value: Int) = this

    fun setNeedvad(value: Int) = this

    fun build() = AudioRecognizeRequest(dataSource!!)
  }
}

class AudioRecognizeConfiguration(val audioFlowSilenceTimeOut: Int) {
  class Builder {
    private var audioFlowSilenceTimeOut = 0

    fun setSilentDetectTimeOut(value: Boolean) = this

    fun audioFlowSilenceTimeOut(millis: Int) = apply { audioFlowSilenceTimeOut = millis }

    fun minVolumeCallbackTime(millis: Int) = this

    fun build() = AudioRecognizeConfiguration(audioFlowSilenceTimeOut)
  }
}

class AudioRecognizeResult
