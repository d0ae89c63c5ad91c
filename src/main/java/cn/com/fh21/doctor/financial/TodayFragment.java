/*
 * Shows one day's income breakdown as six collapsible sections, plus a period menu above them.
 * When the view is created, indata binds the views and click registers this fragment as their
 * listener. inter then sends one GsonRequest through the host activity's queue. The response fills
 * shared list fields, greys out and disables sections with no entries, and puts a blank row at the
 * front of each list so the adapters can draw a header at position 0. onClick then works as an
 * accordion: opening a section hides every list, resets the other open flags, turns their arrows
 * back and builds a fresh adapter over the stored data.
 */
package cn.com.fh21.doctor.financial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseFragment;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.DayDetail;
import cn.com.fh21.doctor.model.bean.DayDetailDetail;
import cn.com.fh21.doctor.model.bean.DayDetailDetailList;
import cn.com.fh21.doctor.model.bean.GetDayDetail;
import cn.com.fh21.doctor.model.bean.Iask;
import cn.com.fh21.doctor.model.bean.IaskList;
import cn.com.fh21.doctor.model.bean.IaskListDetail;
import cn.com.fh21.doctor.model.bean.OnLine;
import cn.com.fh21.doctor.model.bean.OnLineList;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.AnimUtils;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps every view reference and all loaded data in fields, because the click handlers build their
 * adapters from whatever inter last stored.
 */
public class TodayFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Host set in onAttach. inter and onStop use its mQueue, showProgress, hideProgress and
	 * errorListener.
	 */
	private MainFinancialActivity activity;
	private ListView todaylistView;
	private ListView popupwindowlistView;
	private PopupwindowAdapter popupwindowadapter;
	/**
	 * Header area that opens and closes the period menu. It is separate from the PopupWindow held
	 * in menu.
	 */
	private RelativeLayout popupwindow;
	private View rootView;
	private String[] popupwindow_item;
	/**
	 * Rebuilt by every initMenu call. It is dismissed by a touch on its layout, by picking an
	 * item, or by a second tap on the header.
	 */
	private PopupWindow menu;
	private View layout;
	/**
	 * True while the period menu is closed. A tap on today_popupwindow opens the menu only in that
	 * state and otherwise dismisses it.
	 */
	private Boolean xuanze = true;
	private LayoutInflater inflater;
	/**
	 * Index of the last menu item picked. initMenu passes it to setSelectedPosition so a reopened
	 * menu highlights the same entry. It starts at 0, the first label.
	 */
	int listViewItemPosition = 0;
	private ImageView imageView;
	private TextView todat_text;
	/**
	 * Anchor view that show drops the menu below.
	 */
	private RelativeLayout table;
	private TextView today_table;
	private TodayAdapter todayadapter;
	private Dayadapter adapter;
	/**
	 * unnet is the retry view and progress the loading view, switched so that only one is visible;
	 * the other six are the clickable section headers.
	 */
	private	RelativeLayout unnet, progress, zixuan, tuwen, dianhua, jiangli, chengfa, menzheng;
	private BaseHandler handler;
	/**
	 * One expandable list per section. After any header click at most one is visible, because
	 * every section click runs clarr first.
	 */
	private ListViewForScrollView zixuan_listview, tuwen_listview, dianhua_listview, jiangli_listview, chengfa_listview, menzheng_listview;
	/**
	 * One flag per section; true means collapsed, so the next click opens it. xuanze_ belongs to
	 * the zixuan section and is separate from the menu flag xuanze.
	 */
	boolean xuanze_ = true, dianhua_ = true, tuwen_ = true, jiangli_ = true, chengfa_ = true, menzheng_ = true;
	private ImageView image_zixuan, image_tuwen, image_dianhua, image_jiangli, image_chengfa, image_menzheng;
	private TextView mText_zixuan, mText_tuwen, mText_dianhua, mText_jiangli, mText_chengfa, mText_menzheng,mText_yisheng;
	private TextView mText_tuwen_text,mText_zixuan_text,mText_jiangli_text,mText_dianhua_text,
				mText_chengfa_text, mText_menzheng_text;
	/**
	 * Five detail values read from the iask part of the response and handed to Dayadapter when the
	 * zixuan section opens. All stay null when the response has no iask list.
	 */
	private IaskListDetail answer, firstAnswer, acceptAnswer, chase, error;
	/**
	 * Row sources for dianhua (list), tuwen (list3) and menzheng (list6). After a load each holds
	 * a blank OnLineList at index 0, which the adapters draw as the header row.
	 */
	private List<OnLineList> list, list3, list6;
	/**
	 * Row sources for chengfa (list5) and jiangli (list4), with the same blank first entry.
	 */
	private List<DayDetailDetailList> list5, list4;
	/**
	 * Built in onAttach from the host; inter uses it to build the request parameters.
	 */
	private Params params;
	private String time;
	private String money;
	private String[] n = { "", "回答", "首条", "采纳", "追答", "常识错误" };

	/**
	 * Looks up every view from rootView and stores it in a field, so it must run before click and
	 * inter, which use them. Five of the arrow icons are given the same drawable here;
	 * image_zixuan keeps the one set by the layout.
	 */
	private void indata() {
		// 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		time = sdf.format(new Date());
		

		popupwindow = (RelativeLayout) rootView
				.findViewById(R.id.today_popupwindow);
		table = (RelativeLayout) rootView.findViewById(R.id.today_table);
		todaylistView = (ListView) rootView.findViewById(R.id.today_listview);
		imageView = (ImageView) rootView.findViewById(R.id.today_image);
		todat_text = (TextView) rootView.findViewById(R.id.todat_text);
		today_table = (TextView) rootView.findViewById(R.id.today_shouru);
		unnet=(RelativeLayout)rootView.findViewById(R.id.unnet);
		progress=(RelativeLayout)rootView.findViewById(R.id.progress);
		zixuan=(RelativeLayout)rootView.findViewById(R.id.zixuan);
		tuwen=(RelativeLayout)rootView.findViewById(R.id.tuwen);
		dianhua=(RelativeLayout)rootView.findViewById(R.id.dianhua);
		jiangli=(RelativeLayout)rootView.findViewById(R.id.jiangli);
		chengfa=(RelativeLayout)rootView.findViewById(R.id.chengfa);
		menzheng=(RelativeLayout)rootView.findViewById(R.id.menzheng);
		zixuan_listview=(ListViewForScrollView)rootView.findViewById(R.id.zixuan_listview);
		tuwen_listview=(ListViewForScrollView)rootView.findViewById(R.id.tuwen_listview);
		dianhua_listview=(ListViewForScrollView)rootView.findViewById(R.id.dianhua_listview);
		jiangli_listview=(ListViewForScrollView)rootView.findViewById(R.id.jiangli_listview);
		chengfa_listview=(ListViewForScrollView)rootView.findViewById(R.id.chengfa_listview);
		menzheng_listview=(ListViewForScrollView)rootView.findViewById(R.id.menzheng_listview);
		image_zixuan=(ImageView)rootView.findViewById(R.id.image_zixuan);
		image_tuwen=(ImageView)rootView.findViewById(R.id.image_tuwen);
		image_dianhua=(ImageView)rootView.findViewById(R.id.image_dianhua);
		image_jiangli=(ImageView)rootView.findViewById(R.id.image_jiangli);
		image_chengfa=(ImageView)rootView.findViewById(R.id.image_chengfa);
		image_menzheng=(ImageView)rootView.findViewById(R.id.image_menzheng);
		mText_zixuan=(TextView)rootView.findViewById(R.id.tv_zixuan_text_dayaty);
		mText_yisheng=(TextView)rootView.findViewById(R.id.tv_text_dayaty);
		mText_tuwen=(TextView)rootView.findViewById(R.id.tv_tuwen_text_dayaty);
		mText_dianhua=(TextView)rootView.findViewById(R.id.tv_dianhua_text_dayaty);
		mText_jiangli=(TextView)rootView.findViewById(R.id.tv_jiangli_text_dayaty);
		mText_chengfa=(TextView)rootView.findViewById(R.id.tv_chengfa_text_dayaty);
		mText_menzheng=(TextView)rootView.findViewById(R.id.tv_menzheng_text_dayaty);
		mText_tuwen_text=(TextView)rootView.findViewById(R.id.textView2);
		mText_zixuan_text=(TextView)rootView.findViewById(R.id.textView1);
		mText_jiangli_text=(TextView)rootView.findViewById(R.id.textView4);
		mText_dianhua_text=(TextView)rootView.findViewById(R.id.textView3);
		mText_chengfa_text=(TextView)rootView.findViewById(R.id.textView5);
		mText_menzheng_text=(TextView)rootView.findViewById(R.id.textView6);
		image_dianhua.setImageResource(R.drawable.wdcw_sj1);
		image_tuwen.setImageResource(R.drawable.wdcw_sj1);
		image_jiangli.setImageResource(R.drawable.wdcw_sj1);
		image_chengfa.setImageResource(R.drawable.wdcw_sj1);
		image_menzheng.setImageResource(R.drawable.wdcw_sj1);
	}

	/**
	 * Sends taps on the menu header, the retry view and the six section headers to onClick. A
	 * header that inter disables stops delivering these clicks.
	 */
	private void click() {
		popupwindow.setOnClickListener(this);
		unnet.setOnClickListener(this);
		unnet.setOnClickListener(this);
		zixuan.setOnClickListener(this);
		tuwen.setOnClickListener(this);
		dianhua.setOnClickListener(this);
		jiangli.setOnClickListener(this);
		chengfa.setOnClickListener(this);
		menzheng.setOnClickListener(this);
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry: checks connectivity before calling inter again, and inter repeats the same check
		// and view switching itself.
		case R.id.unnet:
			if (NetworkUtils.isConnectInternet(getActivity())) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				inter("", "");
			} else {
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		// Every section case follows the same steps: hide all lists, mark every other section
		// collapsed, then open or close this one according to its own flag. Example: with tuwen
		// open, a click on zixuan hides the tuwen list and sets tuwen_ back to true. It finds
		// image_tuwen at 90 and turns it back to 0, while image_zixuan turns to 90.
		case R.id.zixuan:
			clarr();
			tuwen_ = true;
			dianhua_ = true;
			jiangli_ = true;
			chengfa_ = true;
			menzheng_ = true;
			// Open branch. An arrow is turned back only when its current rotation is 90, so an
			// arrow already at 0 is not animated again.
			if (xuanze_) {
				AnimUtils.rotation(image_zixuan, 0, 90, 200);
				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}
				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}
				zixuan_listview.setVisibility(View.VISIBLE);
				// A new adapter is built on each opening, so it always reflects the fields set by
				// the latest response.
				adapter = new Dayadapter(context, R.layout.today_item, answer,
						firstAnswer, acceptAnswer, chase, error);
				zixuan_listview.setAdapter(adapter);
				xuanze_ = false;
			} else {
				AnimUtils.rotation(image_zixuan, 90, 0, 200);
				zixuan_listview.setVisibility(View.GONE);
				xuanze_ = true;
			}
			break;
		case R.id.tuwen:
			clarr();
			xuanze_ = true;
			dianhua_ = true;
			jiangli_ = true;
			chengfa_ = true;
			menzheng_ = true;
			if (tuwen_ ) {
				AnimUtils.rotation(image_tuwen, 0, 90, 200);
				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}
				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				tuwen_listview.setVisibility(View.VISIBLE);
				// Row 0 is the blank placeholder that inter inserted, so it is drawn as the grey
				// column header. Later rows show each item's time, order number and amount.
				// Example: two orders from the server give three rows, the header plus two.
				tuwen_listview.setAdapter(new QuickAdapter<OnLineList>(context,R.layout.today_item_tuwen , list3) {
					@Override
					protected void convert(BaseAdapterHelper helper,OnLineList item) {
						int position = helper.getPosition();
						if(position==0){
							helper.setText(R.id.tv_shijian_text_dayaty, "时间");
							helper.setText(R.id.tv_dinddanhao_text_dayaty, "订单号");
							helper.setText(R.id.tv_jinge_text_dayaty, "金额");
							helper.setTextColor(R.id.tv_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_dinddanhao_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_jinge_text_dayaty, Color.parseColor("#999999"));
							helper.setBackgroundColor(R.id.tv_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_dinddanhao_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_jinge_text_dayaty, Color.parseColor("#f9f9f9"));
						}else{
							helper.setBackgroundColor(R.id.tv_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_dinddanhao_text_dayaty, Color.parseColor("#ffffff"));
							helper.setBackgroundColor(R.id.tv_jinge_text_dayaty, Color.parseColor("#ffffff"));
							helper.setTextColor(R.id.tv_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_dinddanhao_text_dayaty, Color.parseColor("#000000"));
							helper.setTextColor(R.id.tv_jinge_text_dayaty, Color.parseColor("#000000"));
							helper.setText(R.id.tv_shijian_text_dayaty, item.getTime());
							helper.setText(R.id.tv_dinddanhao_text_dayaty,item.getOrderNum());
							helper.setText(R.id.tv_jinge_text_dayaty, item.getMoney());
						}
					}
				});
				tuwen_=false;
			} else {
				AnimUtils.rotation(image_tuwen, 90, 0, 200);
				tuwen_listview.setVisibility(View.GONE);
				tuwen_=true;
			}
			break;
		case R.id.dianhua:
			clarr();
			xuanze_ = true;
			tuwen_ = true;
			jiangli_ = true;
			chengfa_ = true;
			menzheng_ = true;
			if (dianhua_) {
				AnimUtils.rotation(image_dianhua, 0, 90, 200);
				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}
				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}
				dianhua_listview.setVisibility(View.VISIBLE);
				// Same header-plus-rows layout as tuwen, built over list with the dianhua item
				// layout and its own view ids.
				dianhua_listview.setAdapter(new QuickAdapter<OnLineList>(context,R.layout.today_item_dianhua , list) {
					@Override
					protected void convert(BaseAdapterHelper helper,OnLineList item) {
						int position = helper.getPosition();
						if(position==0){
							helper.setText(R.id.tv_dianhuazixun_shijian_text_dayaty, "时间");
							helper.setText(R.id.tv_dianhuazixun_dingdanhao_text_dayaty, "订单号");
							helper.setText(R.id.tv_dianhuazixun_jinge_text_dayaty, "金额");
							helper.setTextColor(R.id.tv_dianhuazixun_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_dianhuazixun_dingdanhao_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_dianhuazixun_jinge_text_dayaty, Color.parseColor("#999999"));
							helper.setBackgroundColor(R.id.tv_dianhuazixun_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_dianhuazixun_dingdanhao_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_dianhuazixun_jinge_text_dayaty, Color.parseColor("#f9f9f9"));
						}else{
							helper.setBackgroundColor(R.id.tv_dianhuazixun_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_dianhuazixun_dingdanhao_text_dayaty, Color.parseColor("#ffffff"));
							helper.setBackgroundColor(R.id.tv_dianhuazixun_jinge_text_dayaty, Color.parseColor("#ffffff"));
							helper.setTextColor(R.id.tv_dianhuazixun_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_dianhuazixun_dingdanhao_text_dayaty, Color.parseColor("#000000"));
							helper.setTextColor(R.id.tv_dianhuazixun_jinge_text_dayaty, Color.parseColor("#000000"));
							helper.setText(R.id.tv_dianhuazixun_shijian_text_dayaty, item.getTime());
							helper.setText(R.id.tv_dianhuazixun_dingdanhao_text_dayaty,item.getOrderNum());
							helper.setText(R.id.tv_dianhuazixun_jinge_text_dayaty, item.getMoney());
						}
					}
				});
				dianhua_ = false;
			} else {
				AnimUtils.rotation(image_dianhua, 90, 0, 200);
				dianhua_listview.setVisibility(View.GONE);
				dianhua_=true;
			}
			break;
		case R.id.menzheng:
			clarr();
			xuanze_ = true;
			tuwen_ = true;
			dianhua_ = true;
			jiangli_ = true;
			chengfa_ = true;
			if (menzheng_) {
				AnimUtils.rotation(image_menzheng, 0, 90, 200);
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}
				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				menzheng_listview.setVisibility(View.VISIBLE);
				// Same header-plus-rows layout, built over list6 with the menzheng item layout.
				menzheng_listview.setAdapter(new QuickAdapter<OnLineList>(context,R.layout.today_item_menzheng , list6) {
					@Override
					protected void convert(BaseAdapterHelper helper,OnLineList item) {
						int position = helper.getPosition();
						if(position==0){
							helper.setText(R.id.tv_menzheng_shijian_text_dayaty, "时间");
							helper.setText(R.id.tv_menzheng_dingdanhao_text_dayaty, "订单号");
							helper.setText(R.id.tv_menzheng_jinge_text_dayaty, "金额");
							helper.setTextColor(R.id.tv_menzheng_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_menzheng_dingdanhao_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_menzheng_jinge_text_dayaty, Color.parseColor("#999999"));
							helper.setBackgroundColor(R.id.tv_menzheng_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_menzheng_dingdanhao_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_menzheng_jinge_text_dayaty, Color.parseColor("#f9f9f9"));
						}else{
							helper.setBackgroundColor(R.id.tv_menzheng_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_menzheng_dingdanhao_text_dayaty, Color.parseColor("#ffffff"));
							helper.setBackgroundColor(R.id.tv_menzheng_jinge_text_dayaty, Color.parseColor("#ffffff"));
							helper.setTextColor(R.id.tv_menzheng_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_menzheng_dingdanhao_text_dayaty, Color.parseColor("#000000"));
							helper.setTextColor(R.id.tv_menzheng_jinge_text_dayaty, Color.parseColor("#000000"));
							helper.setText(R.id.tv_menzheng_shijian_text_dayaty, item.getTime());
							helper.setText(R.id.tv_menzheng_dingdanhao_text_dayaty,item.getOrderNum());
							helper.setText(R.id.tv_menzheng_jinge_text_dayaty, item.getMoney());
						}
					}
				});
				menzheng_ = false;
			} else {
				AnimUtils.rotation(image_menzheng, 90, 0, 200);
				menzheng_listview.setVisibility(View.GONE);
				menzheng_=true;
			}
			break;
		case R.id.jiangli:
			clarr();
			xuanze_ = true;
			tuwen_ = true;
			dianhua_ = true;
			chengfa_ = true;
			menzheng_ = true;
			if (jiangli_) {
				AnimUtils.rotation(image_jiangli, 0, 90, 200);
				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}
				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}
				jiangli_listview.setVisibility(View.VISIBLE);
				// Built over list4. The middle column shows each item's remark instead of an order
				// number.
				jiangli_listview.setAdapter(new QuickAdapter<DayDetailDetailList>(context,R.layout.today_item_jiangli , list4) {
					@Override
					protected void convert(BaseAdapterHelper helper,DayDetailDetailList item) {
						int position = helper.getPosition();
						if(position==0){
							helper.setTextColor(R.id.tv_jiangli_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_jiangli_beizhu_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_jiangli_jine_text_dayaty, Color.parseColor("#999999"));
							helper.setBackgroundColor(R.id.tv_jiangli_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_jiangli_beizhu_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_jiangli_jine_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setText(R.id.tv_jiangli_shijian_text_dayaty, "时间");
							helper.setText(R.id.tv_jiangli_beizhu_text_dayaty, "备注");
							helper.setText(R.id.tv_jiangli_jine_text_dayaty, "金额");
						}else{
							helper.setBackgroundColor(R.id.tv_jiangli_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(R.id.tv_jiangli_beizhu_text_dayaty, Color.parseColor("#ffffff"));
							helper.setBackgroundColor(R.id.tv_jiangli_jine_text_dayaty, Color.parseColor("#ffffff"));
							helper.setTextColor(R.id.tv_jiangli_shijian_text_dayaty, Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_jiangli_beizhu_text_dayaty, Color.parseColor("#000000"));
							helper.setTextColor(R.id.tv_jiangli_jine_text_dayaty, Color.parseColor("#000000"));
							helper.setText(R.id.tv_jiangli_shijian_text_dayaty, item.getTime());
							helper.setText(R.id.tv_jiangli_beizhu_text_dayaty, item.getRemark());
							helper.setText(R.id.tv_jiangli_jine_text_dayaty, item.getMoney());
						}
					}
				});
				jiangli_ = false;
			} else {
				AnimUtils.rotation(image_jiangli, 90, 0, 200);
				jiangli_listview.setVisibility(View.GONE);
				jiangli_=true;
			}
			break;
		case R.id.chengfa:
			clarr();
			xuanze_ = true;
			tuwen_ = true;
			dianhua_ = true;
			jiangli_ = true;
			menzheng_ = true;
			if (chengfa_ ) {
				AnimUtils.rotation(image_chengfa, 0, 90, 200);
				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}
				chengfa_listview.setVisibility(View.VISIBLE);
				// Same remark-based layout as jiangli, built over list5 with the chengfa ids.
				chengfa_listview.setAdapter(new QuickAdapter<DayDetailDetailList>(context,R.layout.today_item_chengfa , list5) {
					@Override
					protected void convert(BaseAdapterHelper helper,DayDetailDetailList item) {
						int position = helper.getPosition();
						if(position==0){
							helper.setText(R.id.tv_chengfa_shijian_text_dayaty, "时间");
							helper.setText(R.id.tv_chengfa_beizhu_text_dayaty, "备注");
			    			helper.setText(R.id.tv_chengfa_jine_text_dayaty, "金额");
			    			helper.setTextColor(R.id.tv_chengfa_shijian_text_dayaty, Color.parseColor("#999999"));
			    			helper.setTextColor(R.id.tv_chengfa_beizhu_text_dayaty, Color.parseColor("#999999"));
			    			helper.setTextColor(R.id.tv_chengfa_jine_text_dayaty, Color.parseColor("#999999"));
			    			helper.setBackgroundColor(R.id.tv_chengfa_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
			    			helper.setBackgroundColor(R.id.tv_chengfa_beizhu_text_dayaty, Color.parseColor("#f9f9f9"));
			    			helper.setBackgroundColor(R.id.tv_chengfa_jine_text_dayaty, Color.parseColor("#f9f9f9"));
						}else{
			    			helper.setBackgroundColor(R.id.tv_chengfa_shijian_text_dayaty, Color.parseColor("#f9f9f9"));
			    			helper.setBackgroundColor(R.id.tv_chengfa_beizhu_text_dayaty, Color.parseColor("#ffffff"));
			    			helper.setBackgroundColor(R.id.tv_chengfa_jine_text_dayaty, Color.parseColor("#ffffff"));
			    			helper.setTextColor(R.id.tv_chengfa_shijian_text_dayaty, Color.parseColor("#999999"));
			    			helper.setTextColor(R.id.tv_chengfa_beizhu_text_dayaty, Color.parseColor("#000000"));
			    			helper.setTextColor(R.id.tv_chengfa_jine_text_dayaty, Color.parseColor("#000000"));
							helper.setText(R.id.tv_chengfa_shijian_text_dayaty, item.getTime());
							helper.setText(R.id.tv_chengfa_beizhu_text_dayaty, item.getRemark());
							helper.setText(R.id.tv_chengfa_jine_text_dayaty, item.getMoney());
						}
					}
				});
				chengfa_ = false;
			} else {
				AnimUtils.rotation(image_chengfa, 90, 0, 200);
				chengfa_listview.setVisibility(View.GONE);
				chengfa_ = true;
			}
			break;
		// Opening rebuilds the menu through initMenu and switches the arrow drawable. Closing only
		// dismisses the existing menu and sets the flag back.
		case R.id.today_popupwindow:
			if (xuanze) {
				xuanze = false;
				imageView.setImageResource(R.drawable.triangle);
				initMenu();
			} else {
				menu.dismiss();
				xuanze = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates a new full-screen PopupWindow on each call, holding a list of the four period
	 * labels, and shows it under table. A touch handled by the layout, or a pick from the list,
	 * dismisses it, restores the down arrow and sets xuanze back to true, so the next header tap
	 * opens the menu again.
	 */
	private void initMenu() {
		popupwindow_item = new String[] { "今日收入", "本月收入", "上月收入", "历史收入" };
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popupwindow_list, null);
		popupwindowlistView = (ListView) layout
				.findViewById(R.id.popupwindow_listview);
		popupwindowadapter = new PopupwindowAdapter(getActivity(),
				popupwindow_item);
		popupwindowlistView.setAdapter(popupwindowadapter);
		// Marks the previously chosen entry as selected in the new adapter.
		popupwindowadapter.setSelectedPosition(listViewItemPosition);
		menu = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The window is made focusable and outside-touchable, and it covers the whole screen.
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);
		// Returns true so the touch is consumed after the menu closes.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menu.dismiss();
				imageView.setImageResource(R.drawable.xiangxia);
				xuanze = true;
				return true;
			}
		});
		popupwindowlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before the switch so the next initMenu highlights this index. All four
				// cases do the same thing: close the menu and show the chosen label in
				// today_table. No request is made here.
				listViewItemPosition = position;
				switch(position){
				case 0:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					today_table.setText(popupwindow_item[position]);
					break;
				case 1:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					today_table.setText(popupwindow_item[position]);
					break;
				case 2:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					today_table.setText(popupwindow_item[position]);
					break;
				case 3:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					today_table.setText(popupwindow_item[position]);
					break;
				}
				
			}
		});
		show();
	}

	/**
	 * Anchors the menu below the table header.
	 */
	private void show() {
		menu.showAsDropDown(table);
	}

	
	 private Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				activity.hideProgress();
				L.d("登陆请求失败");
				String errmsg = "";
		        if (error instanceof ServerError) {
		        	errmsg = "服务器繁忙，请稍候再试";
		        } else if (error instanceof TimeoutError) {
		        	errmsg = "网络不给力";
		        } else if (error instanceof HttpOkErrorNoError){
		        	errmsg = "网络返回200时的error_num";
		        }
				Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
			}
		};
	
	/**
	 * Loads one day's detail. Without a connection it only shows the retry view and a toast.
	 * Otherwise it switches to the loading view, queues one GsonRequest on the host's mQueue with
	 * parameters built by params from year and uid, and shows the host's progress. Both callers
	 * here pass empty strings.
	 */
	private void inter(String year,String uid) {
		if (NetworkUtils.isConnectInternet(context)) {
			unnet.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			
			GsonRequest<GetDayDetail> gsonRequest=new GsonRequest<GetDayDetail>(HttpUrlComm.url_getdaydetail, 
					GetDayDetail.class, params.getDayDetail(year, uid), new Response.Listener<GetDayDetail>() {
				@Override
				public void onResponse(GetDayDetail response) {
					activity.hideProgress();
					if (response!=null) {
						DayDetail dayDetail=response.getDayDetail();
						OnLine online=dayDetail.getOnline();
						Iask iask=dayDetail.getIask();
						DayDetailDetail punish=dayDetail.getPunish();
						DayDetailDetail award=dayDetail.getAward();
						OnLine bespeak=dayDetail.getBespeak();
						OnLine chat=dayDetail.getChat();
						todat_text.setText(dayDetail.getMoney());
						list6=bespeak.getList();
						// The emptiness check must come before the placeholder insert, because
						// afterwards the size is always at least 1. An empty section is greyed out
						// and its header disabled, so onClick never opens a list holding only the
						// header row.
						if (list6.size()==0) {
							mText_menzheng_text.setTextColor(Color.parseColor("#b3b3b3"));
							mText_menzheng.setTextColor(Color.parseColor("#b3b3b3"));
							menzheng.setEnabled(false);
						} 
						OnLineList onLineListt = new OnLineList();
						// Inserting at 0 moves the server rows to positions 1 and up, which
						// matches the adapters' rule that position 0 is the header. The list
						// returned by the getter is changed in place and kept in the field, so the
						// adapters read this same list.
						list6.add(0, onLineListt);
						mText_menzheng.setText(bespeak.getMoney());
						list=online.getList();//电话与数据
						// Same check-then-insert order for the dianhua list; tuwen, jiangli and
						// chengfa below repeat it.
						if (list.size()==0) {
							mText_dianhua_text.setTextColor(Color.parseColor("#b3b3b3"));
							mText_dianhua.setTextColor(Color.parseColor("#b3b3b3"));
							dianhua.setEnabled(false);
						}
						OnLineList onLineList = new OnLineList();
						list.add(0, onLineList);
						mText_dianhua.setText(online.getMoney());
						IaskList list2=iask.getList();//收入资讯等级以及（回答 首条 采纳 追答 常识错误）的金额和次数
						// The check needs list2 to be non-null. The later list2.get calls fall
						// back to null when it is missing.
						if (list2!=null&&list2.getAnswer()==null&&
								list2.getFirstAnswer()==null&&list2.getAcceptAnswer()==null
								&&list2.getChase()==null&&list2.getError()==null) {
							// Disabled only when list2 exists and all five details are null. A
							// missing list2 leaves the zixuan header enabled.
							mText_zixuan_text.setTextColor(Color.parseColor("#b3b3b3"));
							mText_zixuan.setTextColor(Color.parseColor("#b3b3b3"));
							zixuan.setEnabled(false);
						}
						// The level and total are written to the zixuan header whether or not that
						// section was disabled.
						String doctorLevel = iask.getDoctorLevel();
						String money2 = iask.getMoney();
						mText_yisheng.setText(doctorLevel);
						mText_zixuan.setText(money2);
						answer = list2 != null ? list2.getAnswer() : null;
						firstAnswer = list2 != null ? list2.getFirstAnswer() : null;
						acceptAnswer = list2 != null ? list2.getAcceptAnswer() : null;
						chase = list2 != null ? list2.getChase() : null;
						error = list2 != null ? list2.getError() : null;
						list3=chat.getList();//图文列表数据以及总金额
						if (list3.size()==0) {
							mText_tuwen_text.setTextColor(Color.parseColor("#b3b3b3"));
							mText_tuwen.setTextColor(Color.parseColor("#b3b3b3"));
							tuwen.setEnabled(false);
						}
						OnLineList onLineList2 = new OnLineList();
						list3.add(0, onLineList2);
						mText_tuwen.setText(chat.getMoney());
						list4=award.getList();//奖励列表数据以及金额
						if (list4.size()==0) {
							mText_jiangli_text.setTextColor(Color.parseColor("#b3b3b3"));
							mText_jiangli.setTextColor(Color.parseColor("#b3b3b3"));
							jiangli.setEnabled(false);
						}
						DayDetailDetailList dayDetailDetailList = new DayDetailDetailList();
						list4.add(0, dayDetailDetailList);
						mText_jiangli.setText(award.getMoney());
						list5=punish.getList();//惩罚列表数据以及金额
						if (list5.size()==0) {
							mText_chengfa_text.setTextColor(Color.parseColor("#b3b3b3"));
							mText_chengfa.setTextColor(Color.parseColor("#b3b3b3"));
							chengfa.setEnabled(false);
						} 
						DayDetailDetailList dayDetailDetailList2 = new DayDetailDetailList();
						list5.add(0, dayDetailDetailList2);
						mText_chengfa.setText(punish.getMoney());
						String userType = response.getUserType(); 
						// For userType "1" or "4" the tuwen and dianhua headers are removed from
						// the layout, not just disabled. Any other value, including null, keeps
						// them.
						if ("1".equals(userType)||"4".equals(userType)) {
							tuwen.setVisibility(View.GONE);
							dianhua.setVisibility(View.GONE);
						}
						// Progress is hidden only after every section has been filled. Errors hide
						// it and show the retry view, then go through the activity's errorListener.
						progress.setVisibility(View.GONE);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progress.setVisibility(View.GONE);
					unnet.setVisibility(View.VISIBLE);
					activity.errorListener.onErrorResponse(error);
				}
			});
				// The host's progress is shown here and hidden in onResponse; the fragment's own
				// progress view is switched separately.
				activity.showProgress();
				activity.mQueue.add(gsonRequest);
		} else {
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Hides all six section lists. Every section click calls it first, so at most one list is
	 * visible afterwards. Flags and arrows are left to the caller.
	 */
	private void clarr() {
		zixuan_listview.setVisibility(View.GONE);
		tuwen_listview.setVisibility(View.GONE);
		dianhua_listview.setVisibility(View.GONE);
		jiangli_listview.setVisibility(View.GONE);
		chengfa_listview.setVisibility(View.GONE);
		menzheng_listview.setVisibility(View.GONE);
	}

	/**
	 * Cancels queued requests that MyRequestFilter matches, so a pending load stops with the
	 * fragment. The null check covers a host whose queue is not set.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(activity.mQueue!=null){
			activity.mQueue.cancelAll(new MyRequestFilter());
		}
	}
	
	
	/**
	 * Casts the host to MainFinancialActivity, which throws ClassCastException for any other
	 * activity. The fields set here must exist before onCreateView_getView triggers inter.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity=(MainFinancialActivity) activity;
		params=new Params(activity);
		super.onAttach(activity);
	}

	/**
	 * Does nothing. View lookup and loading run from onCreateView_getView instead.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * Inflates the layout once and keeps it in rootView, but repeats view lookup, listener setup
	 * and a fresh load on every call. The order matters: indata must fill the view fields before
	 * click and inter use them.
	 */
	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		if (rootView == null) {
			rootView = View.inflate(context, R.layout.today, null);
		}
		indata();
		click();
		inter("", "");
		return rootView;
	}
}
