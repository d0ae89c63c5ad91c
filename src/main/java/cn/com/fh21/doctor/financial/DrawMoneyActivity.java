/*
 * Shows a withdrawal history one year at a time. onCreate binds the views, wires the retry and
 * back controls, then sends the first expenditure-list request. Every success goes through
 * setData, which builds a row of year buttons from the first non-empty years list and fills the
 * list view with a Dayadapter_drawal. Tapping a year button sends the same request for that year,
 * and the retry panel repeats it for selectedYear. Every failure goes to the shared errorListener.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Expend;
import cn.com.fh21.doctor.model.bean.ExpenditureList;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;

import java.util.List;

public class DrawMoneyActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout layout;
	private ListView listView;
	private RelativeLayout unnet,nocontent,nocontentt,progress,progresst;
	private String[] years;
	/**
	 * Screen width in pixels, read once in indate; each year button is given a third of it.
	 */
	private int width;
	private List<Expend> expend;
	/**
	 * Guards layout.addView in setData so the year row is built once; it is cleared after the
	 * first non-empty years list and by any button tap.
	 */
	private boolean ISFRIST=true;
	private Dayadapter_drawal dayadapter;
	private ImageView iv_image_drawmoneyaty,drawmoney_table_image;
	/**
	 * Year last tapped; the retry panel resends the request with it.
	 */
	private String selectedYear="";
	private String name[];
		private String riqi[];
		private String yingti[];
		private String koushui[];
		private String shiti[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawmoney_main);
		indate();
		cilck();
		// The first request passes empty strings for both year and uid.
		inter("", "");
	}
	private void cilck() {
		unnet.setOnClickListener(this);
		drawmoney_table_image.setOnClickListener(this);
	}
	/**
	 * With a connection, hides the status panels, shows progress and queues a GsonRequest whose
	 * success goes to setData and whose failure goes to errorListener. Without one, unnet is the
	 * only panel left visible.
	 */
	private void inter(String year, String uid) {
		if (NetworkUtils.isConnectInternet(this)) {
			unnet.setVisibility(View.GONE);
			nocontent.setVisibility(View.GONE);
			nocontentt.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			GsonRequest<ExpenditureList> gsonRequest = new GsonRequest<ExpenditureList>(
					HttpUrlComm.url_getexpenditurelist,
					ExpenditureList.class, params.getExpenditureList(year, uid),
					new Response.Listener<ExpenditureList>() {
						@Override
						public void onResponse(ExpenditureList response) {
							setData(response);
						}
					}, errorListener);
			showProgress();
			mQueue.add(gsonRequest);
		} else {
			progresst.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			nocontent.setVisibility(View.GONE);
			nocontentt.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
		}

	}
	private void indate() {
		layout= (LinearLayout) findViewById(R.id.drawmoney_horizontalScrollView1);
		listView=(ListView) findViewById(R.id.drawmoney_hostory_listView1);
		unnet=(RelativeLayout) findViewById(R.id.unnet);
		progress=(RelativeLayout) findViewById(R.id.progress);
		nocontent=(RelativeLayout) findViewById(R.id.nocontent);
		nocontentt=(RelativeLayout) findViewById(R.id.nocontentt);
		progresst=(RelativeLayout) findViewById(R.id.progresst);
		iv_image_drawmoneyaty=(ImageView) findViewById(R.id.iv_image_drawmoneyaty);
		drawmoney_table_image=(ImageView) findViewById(R.id.drawmoney_table_image);
		WindowManager wm=(WindowManager) getSystemService(WINDOW_SERVICE);
		width=wm.getDefaultDisplay().getWidth();
		// progresst is the panel shown during year-tap reloads, so it starts hidden.
		progresst.setVisibility(View.GONE);
	}
	@Override
	public void initView() {

	}
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
		
	}
	/**
	 * 将所有年份按钮恢复为未选中状态
	 */
	private void bt_color() {
		// Relies on the ids assigned in setData: the button in child i has id i and its marker
		// image has id i+1000. With 3 years, this resets buttons 0, 1 and 2 and hides images 1000,
		// 1001 and 1002.
		for (int i = 0; i <layout.getChildCount(); i++) {
			((Button)((RelativeLayout) layout.getChildAt(i)).findViewById(i)).setTextColor(Color.parseColor("#000000"));
			((ImageView)((RelativeLayout) layout.getChildAt(i)).findViewById(i+1000)).setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// Retry checks the network again before requesting selectedYear; the table image closes
		// the screen.
		switch (v.getId()) {
		case R.id.unnet:
			if (NetworkUtils.isConnectInternet(mContext)) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				inter(selectedYear,"");
			}else {
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.drawmoney_table_image:
			finish();
			break;
		}
	}
	private void setData(ExpenditureList response) {
		hideProgress();
		// A null response or null list data skips every update below, leaving the views as they
		// were apart from hideProgress.
		if (response!=null&&response.getListData()!=null) {
			years=response.getListData().getYears();
			expend=response.getListData().getExpend();
			// The marker image appears only when there are more than three years, which is when
			// buttons of width/3 each overflow the screen: 4 years take 4/3 of the width.
			if (years!=null&&years.length>3) {
				iv_image_drawmoneyaty.setVisibility(View.VISIBLE);
			}else{
				iv_image_drawmoneyaty.setVisibility(View.GONE);
			}
			
			//创建组件
			if (years!=null&&years.length!=0) {
				System.out.println("进去了");
				// For year index i, the button gets id i and its image gets id i+1000. bt_color
				// looks these ids up, and the click handler uses v.getId() as the index back into
				// years.
				for (int i = 0; i < years.length; i++) {
					final Button button=new Button(this);
					final ImageView imageView=new ImageView(this);
					RelativeLayout zidingyi=new RelativeLayout(this);
					RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
					
					button.setLayoutParams(rlp);
					button.setId(i);
					button.setGravity(Gravity.CENTER);
					
					imageView.setId(i+1000);
					imageView.setLayoutParams(rl);
					imageView.setImageResource(R.drawable.twzx_fenduan);
					
					button.setWidth(width/3);
					button.setBackgroundColor(Color.parseColor("#ffffff"));
					button.setTextSize(ResourceUtils.getXmlDef(mContext, R.dimen.px_38));
					
					button.setText(years[i]+"年");
					button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					// Year 0 starts selected: its text is blue and its marker visible, while every
					// other marker is invisible.
					if (button.getId()==0) {
						button.setTextColor(Color.parseColor("#00a5ec"));
					}
					if (imageView.getId()==1000) {
						imageView.setVisibility(View.VISIBLE);
					}else{
						imageView.setVisibility(View.INVISIBLE);
					}
					if (ISFRIST) {
						zidingyi.addView(button);
						zidingyi.addView(imageView);
						layout.addView(zidingyi);
					}
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedYear=years[v.getId()];
							if (NetworkUtils.isConnectInternet(mContext)) {
								unnet.setVisibility(View.GONE);
								progresst.setVisibility(View.VISIBLE);
								GsonRequest<ExpenditureList> gsonRequest = new GsonRequest<ExpenditureList>(
										HttpUrlComm.url_getexpenditurelist,
										ExpenditureList.class,
										params.getExpenditureList(years[v.getId()], ""),
										new Response.Listener<ExpenditureList>() {
											@Override
											public void onResponse(ExpenditureList response) {
												setData(response);
											}
										}, errorListener);
								showProgress();
								mQueue.add(gsonRequest);
							}else{
								nocontent.setVisibility(View.GONE);
								progresst.setVisibility(View.GONE);
								progress.setVisibility(View.GONE);
								unnet.setVisibility(View.VISIBLE);
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
							}
							 // Selection styling changes whatever the network state: bt_color
							 // resets all buttons, then this one turns blue and shows its marker.
							 bt_color();
							ISFRIST=false;
							button.setTextColor(Color.parseColor("#00a5ec"));
							imageView.setVisibility(View.VISIBLE);
						}
					});
				}
				// Cleared after the loop so later responses do not add a second row of year
				// buttons.
				ISFRIST=false;
			}else{
				System.out.println("没进去");
				progresst.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				nocontent.setVisibility(View.GONE);
				nocontentt.setVisibility(View.VISIBLE);
			}
			
			
			// A blank Expend goes in at index 0 because Dayadapter_drawal draws position 0 as the
			// header and never reads it, so 5 records become 6 rows.
			if (expend!=null&&expend.size()>0) {
				progresst.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				nocontent.setVisibility(View.GONE);
				Expend expendd=new Expend();
				expend.add(0, expendd);
				dayadapter=new Dayadapter_drawal(getApplicationContext(), expend);
				listView.setAdapter(dayadapter);
				dayadapter.notifyDataSetChanged();
			}else{
				progresst.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				nocontent.setVisibility(View.VISIBLE);
			}
			
			
		}
	}
	/**
	 * Shared failure handler for every request: hides both progress panels and shows a toast whose
	 * text depends on whether the error is a ServerError, a TimeoutError or an HttpOkErrorNoError.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			hideProgress();
			progress.setVisibility(View.GONE);
			progresst.setVisibility(View.GONE);
			L.d("登陆请求失败");
			String errmsg = "";
			if (error instanceof ServerError) {
				errmsg = "服务器繁忙，请稍候再试";
			} else if (error instanceof TimeoutError) {
				errmsg = "网络不给力";
			} else if (error instanceof HttpOkErrorNoError) {
				errmsg = "网络返回200时的error_num";
			}
			Toast.makeText(mContext, errmsg,
					Toast.LENGTH_SHORT).show();

		}
	};
}
