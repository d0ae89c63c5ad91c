/*
 * Wraps a native MP3 encoder from the mp3lame library, which is loaded when the class is first
 * used. Constructing an instance initializes the encoder with the fixed constants (16000 Hz,
 * mono). encodeFile then converts a PCM file to MP3, and destroyEncoder is the matching teardown.
 */
package cn.com.fh21.doctor.utils.voice;

/**
 * 语音转码MP3
 */
public class Mp3Conveter {

    static {
        System.loadLibrary("mp3lame");
    }

    // 音频通道
    public static final int MODE = 1;

    // 比特率
    public static final int BITRATE = 8;

    // 音频采样频率
    public static final int SAMPLE_RATE = 16000;

    // 音频采样通道数
    public static final int NUM_CHANNELS = 1;

    // 编码速度
    public static final int QUALITY = 3;


    /**
     * Each new instance calls initEncoder again with the same settings.
     */
    public Mp3Conveter(){
        initEncoder(MODE,SAMPLE_RATE,BITRATE,NUM_CHANNELS,QUALITY);
    }

    /**
     * 初始化编码
     *
     * @param mode        声道模式
     * @param sampleRate  采样率
     * @param bitrate     比特率
     * @param channels    音频通道
     * @param quality     质量等级
     */
    public native void initEncoder(int mode, int sampleRate, int bitrate, int channels, int quality);

    /**
     * 销毁
     */
    public native void destroyEncoder();

    /**
     * 开始编码
     *
     * @param orignPath PCM文件路径
     * @param mp3Path   MP3文件路径
     */
    public native void encodeFile(String orignPath, String mp3Path);

}
