package cn.com.fh21.doctor.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Const {

    // 录音缓存文件
    public static final String voiceCache = Environment
            .getExternalStorageDirectory() + "/FeihuaVoice";
}
