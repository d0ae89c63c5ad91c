/*
 * Records 16 kHz mono 16-bit audio from the microphone through AudioRecord, and hands the writing
 * of samples to a background RecordingTask that receives this recorder and the output file. Calls
 * go in this order: prepare, then startRecording, then optional pauseRecording and
 * restartRecording, then stopRecording and release. state stays null until prepare runs. The flags
 * and buffer are package-visible, so code given this instance can reach them.
 */
package cn.com.fh21.doctor.utils.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * 录音类
 */
public class MyAudioRecorder {

    private static final String TAG = "MyAudioRecorder";

    // 采样频率
    public static final int SAMPLE_RATE = 16000;
    public enum State {
        INITIALIZING, READY, RECORDING, ERROR, STOPPED
    }; // 状态

    int maxAmplitude;// 录音时最大音量
    AudioRecord recorder = null; // 音频录制
    private int bufferSize;
    short[] buffer;
    boolean isRecording = false;
    boolean isPaused = false;
    private State state;
    private File outputFile;
    private File tempFile;

    /**
     * Reports the peak only while RECORDING and then zeroes it, so each call returns the peak
     * since the previous call; in any other state it returns 0.
     */
    public int getMaxAmplitude() {
        int value = 0;
        if (this.state == State.RECORDING) {
            value = maxAmplitude;
            maxAmplitude = 0;
        }
        return value;
    }

    public State getState() {
        return this.state;
    }

    public MyAudioRecorder() {
        maxAmplitude = 0;
    }

    public void prepare() {
        // getMinBufferSize gives the smallest buffer size, in bytes, for this rate, channel and
        // encoding; reset reuses the same size.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        buffer = new short[bufferSize]; // 16-bits per short
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);

        this.state = State.INITIALIZING;
    }


    /**
     * Releases the current AudioRecord before building a new one with the bufferSize from prepare,
     * and clears the stored peak.
     */
    public void reset() {
        maxAmplitude = 0;
        if (recorder != null) {
            recorder.release();
        }
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        state = State.INITIALIZING;
    }

    public void startRecording(File outputFile) {

        // A second call while already recording is ignored. Without a prior prepare the recorder
        // is null, so the call only logs.
        if (!isRecording) {
            Log.e(TAG, "startRcording");
            if (recorder == null) {
                Log.e(TAG, "mRocorder is nul this should not happen");
                return;
            } else {
                isRecording = true;
                maxAmplitude = 0;
                recorder.startRecording();
                this.outputFile = outputFile;
                writeToFile(this.outputFile);
                state = State.RECORDING;
                return;
            }
        }
    }

    // 在后台线程中读取录音数据并写入文件
    private void writeToFile(File file) {
        new Thread(new RecordingTask(this, file)).start();
    }

    public void pauseRecording() {
        isPaused = true;
    }

    public void restartRecording() {
        isPaused = false;
    }

    public void stopRecording() {

        Log.e(TAG, "stopRecording");
        if (recorder != null) {
            if (isRecording) {
                recorder.stop();
                isPaused = false;
                isRecording = false;
                this.state = State.STOPPED;
            }
        }
    }

    public void release() {
        if (recorder != null) {
            // The AudioRecord is stopped before release only if it is still recording. The flags
            // are reset so that isRecording no longer blocks a later startRecording.
            if (this.state == State.RECORDING)
                recorder.stop();
            recorder.release();
            isPaused = false;
            isRecording = false;
            this.state = State.STOPPED;
        }
    }


    private short bytesToShort(byte low, byte high) {
        return (short) (high << 8 | low);
    }

}
