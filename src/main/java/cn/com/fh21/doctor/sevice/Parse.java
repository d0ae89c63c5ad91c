/*
 * Turns JSON text into Java objects with Gson, creating a fresh Gson on each call.
 */
package cn.com.fh21.doctor.sevice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Parse {

    /**
     * 解析json的方法
     */
    public static <User> User getUser(String jsonString, Class<User> cls) {
        User user = null;
        try {
            Gson gson = new Gson();
            user = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public static List<Map<String, String>> getListKeyMaps(String jsonString) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            Gson gson = new Gson();
            // The empty list is replaced by whatever fromJson returns, so it survives only when
            // parsing throws, and that failure is dropped silently.
            list = gson.fromJson(jsonString,
                    new TypeToken<List<Map<String, String>>>() {
                    }.getType());
        } catch (Exception e) {

        }
        return list;

    }
}
