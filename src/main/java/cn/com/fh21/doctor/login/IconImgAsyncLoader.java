/*
 * Loads a user's avatar from a JPEG named after the user under MedicalHelp/image on external
 * storage. It falls back to the bundled head_portrait drawable when storage is not mounted, when
 * the file is missing, or when decoding the file returns null.
 */
package cn.com.fh21.doctor.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.L;

import java.io.File;

/**
 * 加载用户图像
 */
public class IconImgAsyncLoader {
    private Context context;
    private final String TAG = "IconImgAsyncLoader";
    public IconImgAsyncLoader(Context context) {
        this.context = context;
    }
   /**
    * 根据用户名获取图像Bitmap
    */
    public Bitmap getBitmap(String userNameStr){
    	Bitmap bitmap = null;
    	BitmapFactory.Options opt = new BitmapFactory.Options(); 
        // RGB_565 stores two bytes per pixel instead of four, halving memory at the cost of
        // transparency. The same options object is used for both the file decode and the fallback
        // resource decodes.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;
        opt.inInputShareable = true;  
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){

			String IconPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()+"/MedicalHelp/image/"+ userNameStr + ".jpeg";

    		File file = new File(IconPath);
    		if (file.exists()) {
    			bitmap = BitmapFactory.decodeFile(file.getPath(), opt);
    			// A file that exists but cannot be decoded also falls back to the default image.
    			if(bitmap == null){   					
    				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_portrait, opt);
    			}
    		}else{   				
    			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_portrait, opt);
    			L.e(TAG, "图片加载加载默认图片(图片文件不存在)");
    		}    		
    	}else{   		
    		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_portrait, opt);
    		L.e(TAG, "图片加载加载默认图片(sd卡不存在)");
    	}
		return bitmap;
    }
}
