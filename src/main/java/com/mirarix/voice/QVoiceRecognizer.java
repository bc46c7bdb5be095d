/*
 * Exposes speech recognition to React Native JavaScript as a native module. JavaScript must call
 * setup first, which builds the AAIClient from the stored credentials and the current activity.
 * After that, startRecognize runs recognition with a request, listener and configuration created
 * once and shared by every call, and stopRecognize ends it. Results and failures reach JavaScript
 * later as "realTimeRecognizer" device events, not through the promise, which only reports whether
 * a start was attempted.
 */
package com.mirarix.voice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.data.AudioRecordDataSource;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

public class QVoiceRecognizer extends ReactContextBaseJavaModule {

    /**
     * These ids and credential strings are read only inside setup, so changing them has no effect
     * until setup runs again.
     */
    private int appId = 0;
    private int projectId = 0;
    private String online_secret_id = "YOUR_SECRET_ID";//注意：SecretId & SecretKey 只能用来调试 Demo，线上请使用临时密钥。
    private String online_secret_key = "YOUR_SECRET_KEY";//注意：SecretId & SecretKey 只能用来调试 Demo，线上请使用临时密钥。
    AAIClient aaiClient = null;
    /**
     * The request is built once when the module is constructed and reused by every startRecognize
     * call, so all sessions use the same engine model and filter flags.
     */
    final AudioRecognizeRequest audioRecognizeRequest =
            new AudioRecognizeRequest.Builder().pcmAudioDataSource(new AudioRecordDataSource(false))
                    .setEngineModelType("16k_zh")
                    .setFilterDirty(0)
                    .setFilterModal(0)
                    .setFilterPunc(0)//设置返回是否带有标点符号，0为不带标点符号，1为带
                    .setConvert_num_mode(1)// 1--表示开启数字转写，根据语义智能转写 0--表示关闭数字转写， 输出为文本形式
                    .setNeedvad(1)
                    .build();
    /**
     * Only onFailure and onSuccess emit anything, and both use the same event name, so JavaScript
     * must check which key is present; segment and slice callbacks are empty, so no partial text
     * is delivered.
     */
    final AudioRecognizeResultListener audioRecognizeResultListener =
            new AudioRecognizeResultListener() {

                //识别失败。
                @Override
                public void onFailure(AudioRecognizeRequest request, ClientException clientException, ServerException serverException, String errMsg) {
                    // A failure becomes a map with only "errMsg", for example {errMsg: <message
                    // from the SDK>}.
                    WritableMap map = Arguments.createMap();
                    map.putString("errMsg", errMsg);
                    sendEvent("realTimeRecognizer", map);
                }

                //单个语音片段识别成功，同链接的时序语音片段会叠加。 该方法会多次调用
                @Override
                public void onSegmentSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {

                }

                //识别成功。
                @Override
                public void onSuccess(AudioRecognizeRequest request, String audioResult) {
                    // A success becomes a map with only "result", holding the text passed to
                    // onSuccess.
                    WritableMap map = Arguments.createMap();
                    map.putString("result", audioResult);
                    sendEvent("realTimeRecognizer", map);
                }

                //语音分片识别，不会叠加
                @Override
                public void onSliceSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq){

                }
            };

    //构造语音识别配置
    final AudioRecognizeConfiguration audioRecognizeConfiguration =
            new AudioRecognizeConfiguration
                    .Builder()
                    .setSilentDetectTimeOut(true) // 设置静音检测
                    .audioFlowSilenceTimeOut(3000) // 设置说话后静音时间为 3s
                    .minVolumeCallbackTime(80) // 设置音量回调时间
                    .build();

    public QVoiceRecognizer(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this exact name, so renaming it breaks the lookup on
        // the JavaScript side.
        return "QVoiceRecognizer";
    }

    /**
     * Every emitted event goes to all JavaScript subscribers of eventName through the device event
     * emitter.
     */
    private void sendEvent(String eventName, WritableMap params) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @ReactMethod
    public void addListener(String eventName) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    //传入app_secret_id和app_secret_key来初始化,注意：SecretId & SecretKey 只能用来调试 Demo，线上请使用临时密钥。
    @ReactMethod
    public void setup() {
        // These timeouts are set globally before the client is built; each setup call sets them
        // again and replaces any earlier client reference.
        ClientConfiguration.setAudioRecognizeConnectTimeout(3000);//设置连接超时时间
        ClientConfiguration.setAudioRecognizeWriteTimeout(5000);//设置写入超时时间
        // The client is tied to whichever activity is current when setup is called.
        aaiClient = new AAIClient(
                this.getCurrentActivity(),
                appId,
                projectId,
                online_secret_id,
                new LocalCredentialProvider(online_secret_key));

    }

    /**
     * 开始语音识别,识别结果通过 realTimeRecognizer 事件返回
     */
    @ReactMethod
    public void startRecognize(Promise promise) {
        // If setup() has not run yet, nothing starts, no event follows and the promise rejects.
        if (aaiClient != null) {
            // Resolving true only means the start call returned without throwing; the recognized
            // text or error arrives later as an event.
            aaiClient.startAudioRecognize(audioRecognizeRequest, audioRecognizeResultListener, null, audioRecognizeConfiguration);
            promise.resolve(true);
        } else {
            promise.reject("QVoiceRecognizer.startRecognize", "未初始化");
        }

    }

    /**
     * 结束语音识别
     */
    @ReactMethod
    public void stopRecognize() {
        // Without a prior setup this method silently does nothing, and no event is sent.
        if (aaiClient != null) {
            aaiClient.stopAudioRecognize();
        }
    }

}
