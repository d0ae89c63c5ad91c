/*
 * Main screen that switches between home, financial and "me" tab fragments through a RadioGroup,
 * and scales and slides its content when the left DrawerLayout drawer opens. onCreate injects the
 * views and picks up any restored fragments. It then runs a background thread that records whether
 * call orders exist and starts one of two services. Tab changes go through selectFragment: it
 * hides every existing fragment, adds or shows the chosen one in a single transaction, and marks
 * the button through changeState. changeState relies on radioButtontList and whichNumber, which
 * showFinal must fill first. Pressing back twice within 2000 ms stops the services and kills the
 * process.
 */
package cn.com.fh21.doctor.door;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.financial.FinancialFragment;
import cn.com.fh21.doctor.model.bean.DoctorServiceList;
import cn.com.fh21.doctor.mqtt.ServiceUtils;
import cn.com.fh21.doctor.ui.fragment.home.HomeFragment;
import cn.com.fh21.doctor.ui.fragment.me.MeFragment;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 *
 */
@ContentView(R.layout.activity_main_beta)
public class NewMainActivity extends BaseActivity {
    private HomeFragment home;
    private MeFragment me;
    private FragmentManager fragmentManager;

    private FinancialFragment financial;
    public DoctorServiceList home_doc;
    public String Doctor_name;
    public Bitmap Doctor_image;
    private DrawerLayout mDrawerLayout;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always lands in the toast branch.
     */
    long firstTime;
    /**
     * Index of the current tab: 0 for home, 1 for financial, whichNumber - 1 for the last tab.
     */
    public int position;

    @ViewInject(R.id.main_home_radio)
    public RadioButton main_home_radio;
    @ViewInject(R.id.main_financial_radio)
    public RadioButton main_financial_radio;
    @ViewInject(R.id.main_my_radio)
    public RadioButton main_my_radio;
    @ViewInject(R.id.main_radio)
    private RadioGroup main_radio; // RadioGroup对象

    /**
     * Visible tab buttons in display order; changeState indexes it by tab position, so its size
     * must equal whichNumber.
     */
    public List<RadioButton> radioButtontList = new ArrayList<RadioButton>();

    /**
     * Number of visible tabs, set by showFinal to 3, or to 2 when the financial tab is hidden.
     */
    private int whichNumber = 3;

    /**
     * Cleared by showFinal for usertype "4"; showFinal never sets it back to true.
     */
    public boolean hasFinal = true;

    /**
     * is16 and is51 start true; onStop and selecting the financial or last tab set both to false,
     * while selecting home leaves them as they are.
     */
    public boolean is16 = true;
    public boolean is51 = true;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before initView, which uses the injected radio buttons and radio group.
        ViewUtils.inject(this);
        fragmentManager = getFragmentManager();
        // Fragments restored from saved state stay attached, so pick them up again by tag.
        home = (HomeFragment) fragmentManager.findFragmentByTag("home");
        financial = (FinancialFragment) fragmentManager.findFragmentByTag("financial");
        me = (MeFragment) fragmentManager.findFragmentByTag("me");
        // Does the content-provider query and preference reads off the UI thread; it only starts
        // services and touches no views.
        new Thread() {
            public void run() {
                UserInfoHelper.isHaveCallDB(mContext, SharedPrefsUtil.getValue(mContext, "uid", ""));
                // If "startup" was never stored, the default 0 selects the startup service.
                int flag = SharedPrefsUtil.getStartUpValue(NewMainActivity.this, "startup", 0);
                L.e("nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn:" + flag);
                if (flag == 0) {
                    ServiceUtils.startStartupService(NewMainActivity.this);
                } else {
                    ServiceUtils.startBlackIceService(NewMainActivity.this);
                }
            }
        }.start();
        initEvent();
        initView();
    }

    @Override
    protected void onStop() {
        is16 = false;
        is51 = false;
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    private void initEvent() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            /**
             * 当前位 0~1 (offset, 菜单已经展开的程度，关闭：0-开启：1，0，则为完全关闭)
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // The content is taken to be the DrawerLayout's first child; each drawer view must
                // carry a tag, because getTag().equals is called on it.
                View mContent = mDrawerLayout.getChildAt(0);
                View mMenu = drawerView;
                // scale runs from 1 (closed) to 0 (open). For example, slideOffset 0.5 gives scale
                // 0.5, rightScale 0.9, leftScale 0.85, menu alpha 0.8, and a content shift of half
                // the menu width. Fully open gives rightScale 0.8, leftScale 1 and alpha 1.
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;


                if (drawerView.getTag().equals("LEFT")) {
                    float leftScale = 1 - 0.3f * scale;

                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                    ViewHelper.setTranslationX(mContent,
                            mMenu.getMeasuredWidth() * (1 - scale));
                    // Pivots the content at its left edge, half-way down, so it shrinks toward
                    // that point while being pushed right by the menu width.
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent,
                            mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides HomeFragment's static leftMenuController, so that field must already be
                // set whenever a drawer opens.
                closeEntry();
                if (drawerView.getTag().equals("LEFT")) {
                    // Locks the opposite drawer closed while one is open, so only one drawer can
                    // be out at a time; onDrawerClosed unlocks it again.
                    mDrawerLayout.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                            Gravity.RIGHT);
                } else {
                    mDrawerLayout.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                            Gravity.LEFT);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                openEntry();
                if (drawerView.getTag().equals("LEFT")) {
                    mDrawerLayout.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED,
                            Gravity.RIGHT);
                } else {
                    mDrawerLayout.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED,
                            Gravity.LEFT);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public RadioButton getRadioButton() {
        return main_financial_radio;
    }

    @Override
    public void initView() {
        // showFinal must come first, because changeState loops over radioButtontList up to
        // whichNumber.
        showFinal();
        // Shows home directly; the listener is attached afterwards, so this first selection does
        // not pass through onCheckedChanged.
        selectFragment(R.id.main_home_radio);
        main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectFragment(checkedId);

            }
        });

    }

    public void showFinal() {
        // A missing usertype returns null, which "4".equals handles without an exception.
        if ("4".equals(SharedPrefsUtil.getValue(this, "usertype", null))) {
            hasFinal = false;
        }

        if (hasFinal) {
            whichNumber = 3;
            radioButtontList.clear();
            main_financial_radio.setVisibility(View.VISIBLE);
            radioButtontList.add(main_home_radio);
            radioButtontList.add(main_financial_radio);
            radioButtontList.add(main_my_radio);

            // Splits the screen width evenly across the visible tabs: for example 1080 px gives
            // 360 each with three tabs, or 540 each with two.
            int width = getWindowManager().getDefaultDisplay().getWidth();

            main_home_radio.setWidth(width / 3);
            main_financial_radio.setWidth(width / 3);
            main_my_radio.setWidth(width / 3);

        } else {
            whichNumber = 2;
            radioButtontList.clear();
            radioButtontList.add(main_home_radio);
            radioButtontList.add(main_my_radio);
            main_financial_radio.setVisibility(View.GONE);

            int width = getWindowManager().getDefaultDisplay().getWidth();
            main_home_radio.setWidth(width / 2);
            main_my_radio.setWidth(width / 2);


        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {
    }

    @SuppressLint("CommitTransaction")
    private void selectFragment(int id) {
        // Hides all existing fragments first, so only the chosen one is visible after commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (id) {

            case R.id.main_home_radio:
                position = 0;
                if (home == null) {
                    home = new HomeFragment();
                    // The tag matches the lookup in onCreate, so a restored fragment is reused
                    // instead of a second copy being added.
                    transaction.add(R.id.replace_frame, home, "home");
                } else {
                    transaction.show(home);
                }

                changeState(0);
                break;

            case R.id.main_financial_radio:
                position = 1;
                is16 = false;
                is51 = false;

                if (financial == null) {
                    financial = new FinancialFragment();
                    transaction.add(R.id.replace_frame, financial, "financial");
                } else {
                    transaction.show(financial);
                }
                changeState(1);

                break;
            // "我的"始终是最后一个按钮
            case R.id.main_my_radio:
                // With three tabs the last tab is index 2; with two tabs it is index 1.
                position = whichNumber - 1;
                is16 = false;
                is51 = false;

                if (me == null) {
                    me = new MeFragment();
                    transaction.add(R.id.replace_frame, me, "me");
                } else {
                    transaction.show(me);
                }
                changeState(whichNumber - 1);

                break;
            // An unknown id still hides every fragment and commits, so no tab content stays
            // visible.
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (home != null) {
            transaction.hide(home);
        }
        if (financial != null) {
            transaction.hide(financial);
        }
        if (me != null) {
            transaction.hide(me);
        }

    }

    private void changeState(int c) {
        // Selects exactly the button at index c and clears all others; if c is outside
        // 0..whichNumber-1, none is selected.
        for (int i = 0; i < whichNumber; i++) {
            if (i == c) {
                radioButtontList.get(i).setSelected(true);
            } else {
                radioButtontList.get(i).setSelected(false);
            }
        }
    }

    public void showLeft(View v) {

        // Opening the drawer fires the listener above, which animates the content, hides the entry
        // and locks the right drawer.
        mDrawerLayout.openDrawer(Gravity.LEFT);

    }

    // 关闭入口
    private void closeEntry() {
        HomeFragment.leftMenuController.setVisibility(View.GONE);
    }

    // 显示入口
    private void openEntry() {
        HomeFragment.leftMenuController.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Example: presses at t=10000 and t=11500 differ by 1500 < 2000, so the app exits. A
            // second press at t=12500 differs by 2500, so it shows the toast again and restarts
            // the window.
            if (System.currentTimeMillis() - firstTime < 2000) {

                // The preference writes and service stops come before System.exit(0), because that
                // call ends the process and nothing after it runs.
                ServiceUtils.stopBlackIceService(this);
                SharedPrefsUtil.putValue(this, "versionFlag", true);
                SharedPrefsUtil.putValue(this, "isVersionImgShow", false);
                this.finish();
                DoctorApplication appUtil = DoctorApplication.getInstance();
                appUtil.exitApplication();
                SharedPrefsUtil.putValue(this, "flagdown", "0");

                ServiceUtils.stopStartupService(this);
                JPushInterface.resumePush(getApplicationContext());
                System.exit(0);
            } else {
                firstTime = System.currentTimeMillis();
                Toast.makeText(NewMainActivity.this, "再按一次退出", Toast.LENGTH_SHORT)
                        .show();
            }
            // Consumes the back key in both branches, so the first press never finishes the
            // activity through the default handling.
            return true;
        }
        // Repeated back events and all other keys fall through to default handling.
        return super.onKeyDown(keyCode, event);
    }
}
