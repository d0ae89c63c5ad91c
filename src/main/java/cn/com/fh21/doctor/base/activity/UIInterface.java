/*
 * Contract that BaseActivity implements for common screen actions: exit confirmation, showing or
 * hiding the soft keyboard, and toggling the default or a given progress bar.
 */
package cn.com.fh21.doctor.base.activity;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public interface UIInterface {

    public Context getContext();

    public void isExit();

    public void openSoftInputMethod(View v);

    public void closeSoftInputMethod(View v);

    public void showProgress();

    public void hideProgress();
    
    public void showProgress(ProgressBar progress);

    public void hideProgress(ProgressBar progress);


}
