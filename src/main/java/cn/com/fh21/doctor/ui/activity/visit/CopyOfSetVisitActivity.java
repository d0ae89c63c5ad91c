/*
 * Screen for adding or editing one weekly visit slot: it reads the weekday, time of day and an
 * optional existing visit from the intent bundle, then fetches the doctor's hospitals and
 * registration types. The user picks a hospital, a department and a registration type from one
 * dialog whose single ListView swaps among three adapters, and enters a fee. first, second, third
 * and onItemClick fill the shared fields hosId, departId, depart2Id and typeId, which judge
 * validates and addOrUpdate posts. Views must be injected before initData, and the dialog must
 * exist before first, second and third run, because all of them write into those views. When
 * editing, the visit can also be deleted.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.model.bean.GetDoctorHospital;
import cn.com.fh21.doctor.model.bean.GetVisitListInfo;
import cn.com.fh21.doctor.model.bean.Hospital;
import cn.com.fh21.doctor.model.bean.HospitalDepartment;
import cn.com.fh21.doctor.model.bean.HospitalDepartment2;
import cn.com.fh21.doctor.model.bean.VisitType;
import cn.com.fh21.doctor.setinfo.StringUtils;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The layout comes from this annotation and is applied, along with the ViewInject fields, by
 * ViewUtils.inject in onCreate.
 */
@ContentView(R.layout.activity_set_visit_text)
public class CopyOfSetVisitActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Placeholder panels for the no-content, no-network and server-error states; at most one is
	 * made visible alongside a hidden form.
	 */
	private View noContentView;
	private View noNetView;
	private View noService;
	@ViewInject(R.id.tv_date_visit)
	private TextView mDateText; // 上午/下午/夜晚
	@ViewInject(R.id.tv_week_visit)
	private TextView mWeekText; // 星期一/二/三/四/五/六/日
	@ViewInject(R.id.tv_hospital_visit)
	private TextView mHospitalText; // 出诊医院
	@ViewInject(R.id.tv_depart1_visit)
	private TextView mDepart1Text; // 出诊科室1
	@ViewInject(R.id.tv_depart2_visit)
	private TextView mDepart2Text; // 挂号类型
	@ViewInject(R.id.ed_price_visit)
	private EditText mPriceEdit; // 挂号费
	@ViewInject(R.id.img_hospital_more_visit)
	private ImageView mMoreHospitalImg;
	@ViewInject(R.id.img_depart1_more_visit)
	private ImageView mMoreDepart1Img;
	@ViewInject(R.id.img_depart2_more_visit)
	private ImageView mMoreDepart2Img;
	@ViewInject(R.id.btn_delet_visit)
	private Button mDeleteBtn;// 删除出诊
	/**
	 * Used by each click handler to hide the soft keyboard before acting.
	 */
	private InputMethodManager manager;

	private List<Hospital> hospital;
	private QuickAdapter<Hospital> hosAdapter;
	/**
	 * 100000 sits beyond any real list position, so no hospital row is checkmarked until first()
	 * finds the starting hospital.
	 */
	private int hospitalIndex = 100000;
	private QuickAdapter<String> departAdapter;
	private QuickAdapter<VisitType> typeAdapter;
	private ListView lv_dialog;
	private Dialog dialog;
	private Bundle bundle;
	private Hospital hospitalItem;
	private String hosId;
	private String typeId;
	private String departId;
	private String depart2Id;
	/**
	 * Row positions the user last tapped in each of the three pickers; the adapters use them once
	 * the matching first-time flag is false.
	 */
	private int hosClick;
	private int departClick;
	private int typeClick;
	/**
	 * Which list the shared dialog shows: 1 hospital, 2 department, 3 type; onItemClick reads it
	 * to interpret the tapped row.
	 */
	private int listp;
	private GetVisitListInfo visitItem;
	private List<VisitType> visittype;
	private View ll_setVisit;
	/**
	 * Each flag stays true until the user picks from that list; while true, the adapters mark the
	 * starting index instead of the tapped position.
	 */
	private boolean isfrist = true;
	private boolean issecond = true;
	private boolean isthree = true;
	/**
	 * Set true whenever a picker is opened; isWrite treats that as an edit, even if the user then
	 * picks nothing.
	 */
	private boolean isPriceWrite = false;
	/**
	 * Progress indicator attached to rootView; shown around each network request and hidden in
	 * every callback.
	 */
	private RunFlowerUtil runFlowerUtil;
	private ViewGroup rootView;
	/**
	 * Same out-of-range sentinel as hospitalIndex, for the department and type lists.
	 */
	private int departIndex = 100000;
	private int typeIndex = 100000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewInject fields are null until this call, and initData writes into mPriceEdit,
		// mDeleteBtn and the text views, so injection must come first.
		ViewUtils.inject(this);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initData(savedInstanceState);
		// initView must run before loading, because loading touches runFlowerUtil and the
		// placeholder panels created here.
		initView();
		loading();
	}

	@Override
	public void initView() {
		initTitle();
		// The progress indicator is attached to the parent of the content layout.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		runFlowerUtil = new RunFlowerUtil(rootView, this);
		noContentView = findViewById(R.id.set_visit_nocontent_item);
		noNetView = findViewById(R.id.set_visit_unnet_item);
		noService = findViewById(R.id.set_visit_server_item);
		ll_setVisit = findViewById(R.id.ll_set_visit);

		noContentView.setOnClickListener(this);
		noNetView.setOnClickListener(this);
		noService.setOnClickListener(this);

		// Keeps the fee to at most two decimal places and removes a leading decimal point as the
		// user types.
		mPriceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();

				// With "12.345", d is 2 and 6-2-1 = 3 digits follow, so index 5 is removed, giving
				// "12.34". With ".5", d is 0 and only one digit follows, so the dot is removed,
				// giving "5".
				int d = temp.indexOf(".");
				if (d >= 0) {
					if (temp.length() - d - 1 > 2) {
						s.delete(d + 3, d + 4);
					} else if (d == 0) {
						s.delete(d, d + 1);
					}
				}
			}

		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 初始化数据项
		bundle = getIntent().getBundleExtra("Visit");
		// An id of "0" means a new visit; any other id means the bundle also carries the existing
		// visit, whose price pre-fills the fee field and which enables deletion.
		if (!"0".equals(bundle.getString("id"))) {
			mDeleteBtn.setEnabled(true);
			visitItem = (GetVisitListInfo) bundle.getSerializable("visit");
			mPriceEdit.setText(visitItem.getPrice());
			mDeleteBtn.setVisibility(View.VISIBLE);
		} else {
			mDeleteBtn.setVisibility(View.GONE);
		}

		String weekName = "";
		// Integer.parseInt throws if "week" is missing or not numeric; values outside 1 to 7 leave
		// the weekday label empty.
		switch (Integer.parseInt(bundle.getString("week"))) {
		case 1:
			weekName = "周一";
			break;
		case 2:
			weekName = "周二";
			break;

		case 3:
			weekName = "周三";
			break;

		case 4:
			weekName = "周四";
			break;

		case 5:
			weekName = "周五";
			break;

		case 6:
			weekName = "周六";
			break;

		case 7:
			weekName = "周日";
			break;

		default:
			break;
		}
		mWeekText.setText(weekName);

		// Date codes 1, 2 and 3 map to morning, afternoon and night; any other code leaves the
		// label as the layout set it.
		if ("1".equals(bundle.getString("date"))) {
			mDateText.setText("上午");

		} else if ("2".equals(bundle.getString("date"))) {
			mDateText.setText("下午");

		} else if ("3".equals(bundle.getString("date"))) {
			mDateText.setText("夜晚");
		}

	}

	/**
	 * Left empty; this screen navigates only through back and finish.
	 */
	@Override
	public <T> void jumpActivity(Context mContext, Class<T> object) {

	}

	/**
	 * Also used as the retry action for all three placeholder panels. When offline, it shows only
	 * the no-network panel and sends no request.
	 */
	private void loading() {
		if (NetworkUtils.isConnectInternet(mContext)) {
			getDoctorHospital();
		} else {
			noContentView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			noService.setVisibility(View.GONE);
			ll_setVisit.setVisibility(View.GONE);
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides the indicator so it does not stay on screen if a request is still pending when the
	 * screen stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (runFlowerUtil.isVisibility()) {
			runFlowerUtil.hideProgress();
		}
	}

	/**
	 * Hides the panels and clears the selection state after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		noContentView.setVisibility(View.GONE);
		noNetView.setVisibility(View.GONE);
		noService.setVisibility(View.GONE);
		ll_setVisit.setVisibility(View.GONE);
		visitItem = null;
		isPriceWrite = false;
		bundle = null;
		visittype = null;
		hospital = null;
		hosId = null;
		departId = null;
		depart2Id = null;
		typeId = null;

	}

	/**
	 * Loads the hospitals, with their nested departments, and the registration types, then builds
	 * the picker dialog and seeds the selections.
	 */
	@SuppressLint("UseSparseArrays")
	private void getDoctorHospital() {
		// All panels and the form stay hidden until the response decides which one to show.
		runFlowerUtil.showProgress();
		noContentView.setVisibility(View.GONE);
		noNetView.setVisibility(View.GONE);
		noService.setVisibility(View.GONE);
		ll_setVisit.setVisibility(View.GONE);
		GsonRequest<GetDoctorHospital> getVisitRequest = new GsonRequest<GetDoctorHospital>(
				"http://passport.dev.doctorapp.example/app/getdoctorhospital", GetDoctorHospital.class,
				params.getDoctorHospital(),
				new Response.Listener<GetDoctorHospital>() {

					@Override
					public void onResponse(GetDoctorHospital response) {
						runFlowerUtil.hideProgress();
						// A null body shows the no-content panel; the retry is to tap it.
						if (response == null) {
							noContentView.setVisibility(View.VISIBLE);
							noNetView.setVisibility(View.GONE);
							noService.setVisibility(View.GONE);
							ll_setVisit.setVisibility(View.GONE);
						} else {
							String errno = response.getErrno();
							// Errno "0" is success; any other code is shown as a message from
							// FeiHuaErrnoNumManage, and the screen is left.
							if ("0".equals(errno)) {
								ll_setVisit.setVisibility(View.VISIBLE);
								noContentView.setVisibility(View.GONE);
								noNetView.setVisibility(View.GONE);
								noService.setVisibility(View.GONE);
								hospital = response.getHospital();
								visittype = response.getVisittype();
								// An empty hospital list means there is nothing to choose, so the
								// user is told and sent back.
								if(hospital.size()==0){
									Toast.makeText(mContext, "未找到出诊医院/科室，联系客服", Toast.LENGTH_SHORT).show();
									onBackPressed();
								}

								// One dialog and one ListView serve all three pickers; dialogShow
								// swaps the adapter before each show.
								View view = LayoutInflater.from(mContext)
										.inflate(R.layout.dialog_visit, null);
								lv_dialog = (ListView) view
										.findViewById(R.id.lv_set_visit);
								dialog = new AlertDialog.Builder(mContext)
										.setView(view).setCancelable(true)
										.create();
								// Picker click listeners are attached only here, after the data
								// and the dialog exist, so no picker can open with a missing
								// adapter.
								mHospitalText.setOnClickListener(
										CopyOfSetVisitActivity.this);
								mMoreHospitalImg.setOnClickListener(
										CopyOfSetVisitActivity.this);
								mDepart1Text
										.setOnClickListener(CopyOfSetVisitActivity.this);
								mMoreDepart1Img
										.setOnClickListener(CopyOfSetVisitActivity.this);
								mDepart2Text
										.setOnClickListener(CopyOfSetVisitActivity.this);
								mMoreDepart2Img
										.setOnClickListener(CopyOfSetVisitActivity.this);
								lv_dialog
										.setOnItemClickListener(CopyOfSetVisitActivity.this);

								// When editing, the stored ids seed the shared fields before
								// first() and third() mark the matching rows.
								if (visitItem != null) {
									hosId = visitItem.getHospitalid();
									departId = visitItem.getDepartmentid1();
									depart2Id = visitItem.getDepartmentid2();
									first(hospital, hosId);
									third(visittype, visitItem.getType());
									// Assigned after third(), so this value overrides the id that
									// third() stores when only one type exists.
									typeId = visitItem.getType();
								} else {
									first(hospital, null);
									third(visittype, null);
								}
							} else {
								Toast.makeText(
										mContext,
										FeiHuaErrnoNumManage
												.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
								onBackPressed();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						runFlowerUtil.hideProgress();
						// ServerError shows the server panel, while timeouts and
						// HttpOkErrorNoError show the no-network panel. Other error types leave
						// every panel hidden.
						if (error instanceof ServerError) {
							ll_setVisit.setVisibility(View.GONE);
							noContentView.setVisibility(View.GONE);
							noNetView.setVisibility(View.GONE);
							noService.setVisibility(View.VISIBLE);
						} else if (error instanceof TimeoutError) {
							ll_setVisit.setVisibility(View.GONE);
							noContentView.setVisibility(View.GONE);
							noNetView.setVisibility(View.VISIBLE);
							noService.setVisibility(View.GONE);
						} else if (error instanceof HttpOkErrorNoError) {// 网络返回200时的error_num
							ll_setVisit.setVisibility(View.GONE);
							noContentView.setVisibility(View.GONE);
							noNetView.setVisibility(View.VISIBLE);
							noService.setVisibility(View.GONE);
						}
					}
				});
		// The request runs asynchronously; both callbacks above run later and hide the progress
		// indicator first.
		mQueue.add(getVisitRequest);
	}

	/**
	 * 
	 * @param hospital
	 *            第一列
	 * @param id
	 *            初始化设置的医院id string
	 */
	private void first(final List<Hospital> hospital, final String id) {
		// The else below pairs with the inner id check, so seeding happens only while isfrist is
		// true. The adapter at the end is rebuilt on every call.
		if (isfrist)
			if (id != null) {
				// With several hospitals, the one whose id matches is labelled, remembered in
				// hospitalIndex and used to load its departments. If none matches, nothing is
				// selected and second() is not called.
				if (hospital.size() != 1) {
					for (int i = 0; i < hospital.size(); i++) {
						if (id.equals(hospital.get(i).getId())) {
							hospitalIndex = hospital.indexOf(hospital.get(i));
							hospitalItem = hospital.get(hospitalIndex);
							mHospitalText.setText(hospitalItem.getName());
							mHospitalText.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
							lv_dialog.setSelection(hospital.indexOf(hospital.get(i)));
							mMoreHospitalImg.setVisibility(View.VISIBLE);
							mHospitalText.setEnabled(true);
							// 根据初始化位置的医院id，取第二列的值并显示
							second(hospitalItem, visitItem.getDepartmentid1(), visitItem.getDepartmentid2());
							break;
						}
					}
				} else {
					// A single hospital is always auto-selected and its picker disabled, whatever
					// id was passed; hosId comes from the list.
					hospitalItem = hospital.get(0);
					mHospitalText.setText(hospitalItem.getName());
					mHospitalText.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
					hosId = hospital.get(0).getId();
					mMoreHospitalImg.setVisibility(View.INVISIBLE);
					mHospitalText.setEnabled(false);

					second(hospitalItem, visitItem.getDepartmentid1(), visitItem.getDepartmentid2());
				}

			} else {
				// For a new visit, a single hospital is auto-selected and second() defaults to its
				// first department. With several hospitals, the user must choose.
				if (hospital.size() == 1) {
					hospitalItem = hospital.get(0);
					mHospitalText.setText(hospitalItem.getName());
					mHospitalText.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
					hosId = hospital.get(0).getId();
					mMoreHospitalImg.setVisibility(View.INVISIBLE);
					mHospitalText.setEnabled(false);

					second(hospitalItem, null, null);
				} else {
					mHospitalText.setEnabled(true);
					mMoreHospitalImg.setVisibility(View.VISIBLE);
				}
			}

		// Checkmark rule: when editing with id "5" found at index 2, row 2 is marked before any
		// pick; after the user taps row 1, isfrist is false and only row 1 is marked. With a null
		// or "0" id, no row is marked until a pick.
		hosAdapter = new QuickAdapter<Hospital>(this,
				R.layout.item_sp_visit, hospital) {

			@Override
			protected void convert(BaseAdapterHelper helper, Hospital item) {
				helper.setText(R.id.item_sp_text, item.getName());
				// 医院手动对号选择
				if (id != null) {

					// Row 0 is cleared explicitly because it is not marked unless it is the
					// starting or tapped hospital.
					if (!id.equals("0")) {
						if (helper.getPosition() == 0) {
							helper.setVisible(R.id.item_sp_img, false);
						}

						if (isfrist) {
							if (hospitalIndex == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							}
						} else {
							if (hosClick == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							} else
								helper.setVisible(R.id.item_sp_img, false);
						}

					} else {
						if (isfrist) {
							helper.setVisible(R.id.item_sp_img, false);
						} else {
							if (hosClick == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							} else
								helper.setVisible(R.id.item_sp_img, false);

						}
					}
				} else {
					if (isfrist) {

						helper.setVisible(R.id.item_sp_img, false);
					} else {
						if (hosClick == helper.getPosition()) {
							helper.setVisible(R.id.item_sp_img, true);
						} else
							helper.setVisible(R.id.item_sp_img, false);

					}
				}
			}
		};
		// The dialog shows the hospital list by default, but second() and third() may swap the
		// adapter afterwards. dialogShow always reattaches the right one.
		lv_dialog.setAdapter(hosAdapter);

	}

	/**
	 * Flattens the chosen hospital's departments into display names, picks the starting entry and
	 * builds the department adapter. dep1Id and id2 are the stored ids when editing, or null to
	 * default to the first entry.
	 */
	private void second(Hospital itemAtPosition, String dep1Id, String id2) {
		// A first-level department without second-level children adds its own name; otherwise it
		// adds "first-second" per child. For example, Internal with Cardio and Resp, plus Surgery
		// alone, yields ["Internal-Cardio", "Internal-Resp", "Surgery"].
		List<String> d1_d2Name = new ArrayList<String>();

		for (int i = 0; i < itemAtPosition.getDepartment1().size(); i++) {
			HospitalDepartment department1 = itemAtPosition.getDepartment1().get(i);
			if (department1.getDepartment2().size() == 0) {
				d1_d2Name.add(department1.getName());
			} else {
				for (int j = 0; j < department1.getDepartment2().size(); j++) {
					d1_d2Name.add(department1.getName() + "-"
									+ department1.getDepartment2().get(j).getName());
				}
			}
		}

		// A single entry is auto-selected and the department picker disabled.
		if (d1_d2Name.size() == 1) {
			mDepart1Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
			String depStr = d1_d2Name.get(0);
			mDepart1Text.setText(depStr);

			// The dash tells whether the entry has a second-level department; depart2Id "0" stands
			// for none.
			if (depStr.contains("-")) {
				departId = itemAtPosition.getDepartment1().get(0).getId();
				depart2Id = itemAtPosition.getDepartment1().get(0)
						.getDepartment2().get(0).getId();
			} else {
				departId = itemAtPosition.getDepartment1().get(0).getId();
				depart2Id = "0";
			}
			mDepart1Text.setEnabled(false);
			mMoreDepart1Img.setEnabled(false);
			mMoreDepart1Img.setVisibility(View.INVISIBLE);
		} else {
			// Stored ids are resolved by the helpers, which return the list position used to
			// checkmark the starting row.
			if (dep1Id != null) {
				if (itemAtPosition.getDepartment1().size() == 1) {
					departIndex = ifDep1IsOne(itemAtPosition,id2,d1_d2Name);
					
				} else {
					departIndex = ifDep1IsNotOne(itemAtPosition,dep1Id,id2,d1_d2Name);
				}

			} else {// 默认选中第一个值
				// Without stored ids, the first flattened entry becomes the selection, and
				// departClick 0 makes it the checkmarked row later.
				mDepart1Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
				mDepart1Text.setText(d1_d2Name.get(0));
				if (d1_d2Name.get(0).contains("-")) {
					departId = itemAtPosition.getDepartment1().get(0).getId();
					depart2Id = itemAtPosition.getDepartment1().get(0)
							.getDepartment2().get(0).getId();
				} else {
					departId = itemAtPosition.getDepartment1().get(0).getId();
					depart2Id = "0";
				}

				departClick = 0;
				mDepart1Text.setEnabled(true);
				mMoreDepart1Img.setEnabled(true);
				mMoreDepart1Img.setVisibility(View.VISIBLE);
			}

			// Built on every call, so after a hospital change the picker lists only that
			// hospital's departments.
			departAdapter = new QuickAdapter<String>(this, R.layout.item_sp_visit, d1_d2Name) {
				@Override
				protected void convert(BaseAdapterHelper helper, String item) {
					helper.setText(R.id.item_sp_text, item);
					if (dep1Id != null) {
						// Row 0 is cleared explicitly because it is not marked unless it is the
						// starting or tapped entry.
						if (helper.getPosition() == 0) {
							helper.setVisible(R.id.item_sp_img, false);
						}
						if (issecond) {
							if (departIndex == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							}
						} else {
							if (departClick == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							} else
								helper.setVisible(R.id.item_sp_img, false);
						}

					} else {
						// Only the first row bound while issecond is true uses departIndex;
						// issecond is then set to false, so every later row and redraw follows
						// departClick.
						if (issecond) {
							if (departIndex == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							} else
								helper.setVisible(R.id.item_sp_img, false);

							issecond = false;
						} else {
							if (departClick == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							} else
								helper.setVisible(R.id.item_sp_img, false);
						}
					}
				}
			};
			// This replaces whatever adapter the shared ListView held, so dialogShow must reattach
			// before showing.
			lv_dialog.setAdapter(departAdapter);
			departAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 
	 * @param list
	 *            挂号类型列表
	 * @param typeId
	 *            初始的挂号类型id，可为null
	 * 
	 */
	private void third(List<VisitType> list, String typeId) {
		// typeId is treated as a 1-based position: "2" selects list index 1. Integer.parseInt
		// throws on non-numeric ids. The parameter shadows the field, so this.typeId is written
		// explicitly below.
		if (typeId != null) {
			typeIndex = Integer.parseInt(typeId) - 1;
			mDepart2Text.setText(list.get(typeIndex).getTypename());
			mDepart2Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
		}
		// A single type is auto-selected and its picker disabled; no type adapter is built in this
		// case.
		if (list.size() == 1) {
			mDepart2Text.setText(list.get(0).getTypename());
			mDepart2Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
			this.typeId = list.get(0).getTypeid();
			mDepart2Text.setEnabled(false);
			mMoreDepart2Img.setVisibility(View.INVISIBLE);
		} else {
			mDepart2Text.setEnabled(true);
			mMoreDepart2Img.setVisibility(View.VISIBLE);
			// Same checkmark rule as the hospital adapter: the starting typeIndex before any pick,
			// then typeClick after.
			typeAdapter = new QuickAdapter<VisitType>(this, R.layout.item_sp_visit, list) {

				@Override
				protected void convert(BaseAdapterHelper helper, VisitType item) {
					helper.setText(R.id.item_sp_text, item.getTypename());
					// 挂号类型手动对号选择
					if (typeId != null) {
						if (helper.getPosition() == 0) {
							helper.setVisible(R.id.item_sp_img, false);
						}

						if (isthree) {
							if (typeIndex == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							}
						} else {
							if (typeClick == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							} else
								helper.setVisible(R.id.item_sp_img, false);
						}
					} else {// 没有typeId 时只在手动选择后显示对号
						if (isthree) {
							helper.setVisible(R.id.item_sp_img, false);
						} else {
							if (typeClick == helper.getPosition()) {
								helper.setVisible(R.id.item_sp_img, true);
							} else
								helper.setVisible(R.id.item_sp_img, false);
						}
					}
				}
			};
			lv_dialog.setAdapter(typeAdapter);
		}

	}

	@Override
	public void onClick(View v) {
		try {
			// getCurrentFocus can return null, so any failure to hide the keyboard is ignored and
			// the click is still handled.
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		// Clicks are ignored whenever ClickHelperUtils.isFastClick() returns true.
		if (!ClickHelperUtils.isFastClick()) {
			switch (v.getId()) {
			// All three placeholder panels retry the whole load.
			case R.id.set_visit_nocontent_item:
				loading();
				break;
			case R.id.set_visit_server_item:
				loading();
				break;
			case R.id.set_visit_unnet_item:
				loading();
				break;
			case R.id.tv_hospital_visit:
				// Opening any picker counts as an edit for isWrite, even if the user then cancels.
				listp = 1;
				isPriceWrite = true;
				dialogShow(listp);
				break;

			case R.id.img_hospital_more_visit:
				listp = 1;
				isPriceWrite = true;
				dialogShow(listp);
				break;

			case R.id.tv_depart1_visit:
				// Department and type pickers open only after a hospital is selected.
				if (hospitalItem != null) {
					listp = 2;
					isPriceWrite = true;
					dialogShow(listp);
				}

				break;

			case R.id.img_depart1_more_visit:
				if (hospitalItem != null) {
					listp = 2;
					isPriceWrite = true;
					dialogShow(listp);
				}

				break;

			case R.id.tv_depart2_visit:
				if (hospitalItem != null) {
					listp = 3;
					isPriceWrite = true;
					dialogShow(listp);
				}

				break;

			case R.id.img_depart2_more_visit:
				if (hospitalItem != null) {
					listp = 3;
					isPriceWrite = true;
					dialogShow(listp);
				}

				break;

			default:
				break;
			}
		}

	}

	/**
	 * 
	 * @param position
	 *            1 医院，2 科室，3 挂号类型
	 */
	private void dialogShow(int position) {
		// Reattaches the adapter because the single ListView is shared, then refreshes it so the
		// checkmarks reflect the latest click positions.
		if (1 == position) {
			lv_dialog.setAdapter(hosAdapter);
			hosAdapter.notifyDataSetChanged();
			dialog.show();
		} else if (2 == position) {
			lv_dialog.setAdapter(departAdapter);
			departAdapter.notifyDataSetChanged();
			dialog.show();
		} else if (3 == position) {
			lv_dialog.setAdapter(typeAdapter);
			typeAdapter.notifyDataSetChanged();
			dialog.show();
		}
	}

	/**
	 * Applies a pick from the shared dialog to the field chosen by listp and updates the matching
	 * ids.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!ClickHelperUtils.isFastClick()) {
			switch (parent.getId()) {
			case R.id.lv_set_visit:
				// The dialog closes before the pick is applied.
				dialog.dismiss();
				// Choosing a hospital clears isfrist and rebuilds the departments with null ids,
				// so the department resets to the new hospital's first entry.
				if (listp == 1) {
					isfrist = false;
					hosClick = position;
					hospitalItem = (Hospital) parent.getItemAtPosition(position);
					mHospitalText.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
					mHospitalText.setText(hospitalItem.getName());
					hosId = hospitalItem.getId();
					second(hospitalItem, null, null);

				} else if (listp == 2) {
					issecond = false;
					departClick = position;
					String name = (String) parent.getItemAtPosition(position);
					mDepart1Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
					mDepart1Text.setText(name);

					// The display name is split back into ids by name matching: "Internal-Cardio"
					// gives dep1Name "Internal" and dep2Name "Cardio". If names repeat, the last
					// match wins.
					if (name.contains("-")) {

						String[] subStr = name.split("-");
						String dep1Name = subStr[0];
						String dep2Name = subStr[1];
						List<HospitalDepartment> dep1 = hospitalItem.getDepartment1();
						for (int i = 0; i < dep1.size(); i++) {
							if (dep1Name.equals(dep1.get(i).getName())) {
								this.departId = dep1.get(i).getId();
								for (int j = 0; j < dep1.get(i).getDepartment2().size(); j++) {
									if (dep2Name.equals(dep1.get(i).getDepartment2().get(j).getName())) {
										this.depart2Id = dep1.get(i)
												.getDepartment2().get(j).getId();
									}
								}
							}
						}

					} else {
						// A name without a dash has no second level, so depart2Id is "0" and only
						// departId is looked up.
						this.depart2Id = "0";
						for (int i = 0; i < hospitalItem.getDepartment1().size(); i++) {
							if (name.equals(hospitalItem.getDepartment1().get(i).getName())) {
								this.departId = hospitalItem.getDepartment1().get(i).getId();
							}
						}
					}
				} else if (listp == 3) {
					// Type picks store the type's own id, unlike third(), which derives its index
					// from the id.
					isthree = false;
					typeClick = position;
					VisitType type = (VisitType) parent.getItemAtPosition(position);
					mDepart2Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
					mDepart2Text.setText(type.getTypename());
					typeId = type.getTypeid();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Wired by the xUtils OnClick annotation. The button is visible only when editing an existing
	 * visit.
	 */
	@OnClick(R.id.btn_delet_visit)
	public void deleteVisit(View view) {
		// Offline taps only show a message; nothing is sent.
		if (!NetworkUtils.isConnectInternet(mContext)) {
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
		} else {
		if (!ClickHelperUtils.isFastClick()) {
			// Deletion waits for the positive button, which sends the existing visit's id.
			final MyAlertDialog myDialog = new MyAlertDialog(this, 0, "确定", "取消", true);
			myDialog.setTitle("");
			myDialog.setMessage("您确定要删除出诊？");
			myDialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runFlowerUtil.showProgress();
					myDialog.dismiss();
					GsonRequest<Captchar> deleteRequest = new GsonRequest<Captchar>("http://passport.dev.doctorapp.example/app/delvisit", Captchar.class,
							params.getDelVisit(visitItem.getId()),
							new Response.Listener<Captchar>() {

								@Override
								public void onResponse(Captchar response) {
									runFlowerUtil.hideProgress();
									if (response == null) {
										Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
									} else {
										String errno = response.getErrno();
										// A non-zero errno keeps the screen open with the server's
										// message; success leaves the screen.
										if (!"0".equals(errno)) {
											Toast.makeText(
													mContext, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
										} else {
											onBackPressed();
										}
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									runFlowerUtil.hideProgress();
									// Error messages follow the same mapping as addOrUpdate, with
									// "删除失败" for any other error type.
									String errmsg = "删除失败";
									if (error instanceof ServerError) {
										errmsg = "服务器繁忙，请稍候再试";
									} else if (error instanceof TimeoutError) {
										errmsg = "网络不给力";
									} else if (error instanceof HttpOkErrorNoError) {// 网络返回200时的error_num
										errmsg = "网络返回200时的error_num";
									}
									Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
								}
							});
					mQueue.add(deleteRequest);
				}
			});

			myDialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled: an edited form asks for confirmation,
		// while an unchanged one goes straight back.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (!isWrite()) {
				backClick();
			} else {
				onBackPressed();
			}
		}
		return false;
	}

	/**
	 * Used when a hospital has one first-level department but several flattened entries. It sets
	 * departId, sets depart2Id when id2 matches, and returns the starting list position.
	 */
	private int ifDep1IsOne(Hospital itemAtPosition, String id2,
			List<?> resource) {
		int position = 0;
		HospitalDepartment dep1 = itemAtPosition.getDepartment1().get(0);
		// With no second-level id ("0" or empty), only departId is set, and position 0 is
		// returned.
		if ("0".equals(id2) || StringUtils.isEmpty(id2)) {// 无二级科室
			dep1.getName();
		} else {
			String names;
			if (dep1.getDepartment2().size() == 1) {
				names = dep1.getName() + "-"
						+ dep1.getDepartment2().get(0).getName();
				mDepart1Text.setText(names);
				mDepart1Text.setEnabled(false);
				mMoreDepart1Img.setVisibility(View.GONE);
				mDepart1Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
				this.depart2Id = dep1.getDepartment2().get(0).getId();
			} else {
				// For a list ["Internal-Cardio", "Internal-Resp"] and id2 matching Resp, the name
				// rebuilt as "Internal-Resp" is found at position 1, which is returned and also
				// stored in departIndex.
				for (int j = 0; j < dep1.getDepartment2().size(); j++) {
					if (id2.equals(dep1.getDepartment2().get(j).getId())) {
						names = dep1.getName() + "-"
								+ dep1.getDepartment2().get(j).getName();
						position = resource.indexOf(names);
						mDepart1Text.setText(names);
						mDepart1Text.setEnabled(true);
						mMoreDepart1Img.setVisibility(View.VISIBLE);
						mDepart1Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
						departIndex = resource.indexOf(names.toString());
						this.depart2Id = dep1.getDepartment2().get(j).getId();
					}
				}

			}
		}
		this.departId = dep1.getId();
		return position;
	}

	/**
	 * Matches dep1Id among the first-level departments, then rebuilds the display name to find its
	 * position in the flattened list.
	 */
	private int ifDep1IsNotOne(Hospital itemAtPosition, String dep1Id, String id2,
			List<?> resource) {
		int position = 0;
		for (int i = 0; i < itemAtPosition.getDepartment1().size(); i++) {
			if (dep1Id.equals(itemAtPosition.getDepartment1().get(i).getId())) {
				String names;
				// With no second-level id, the plain first-level name is looked up; with one, it
				// is "first-second". List.indexOf gives -1 if the rebuilt name is not in the list.
				if ("0".equals(id2) || StringUtils.isEmpty(id2)) {
					names = itemAtPosition.getDepartment1().get(i).getName();
					mDepart1Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
					mDepart1Text.setText(names);
					position = resource.indexOf(names.toString());
				} else {
					for (int j = 0; j < itemAtPosition.getDepartment1().get(i).getDepartment2().size(); j++) {
						if (id2.equals(itemAtPosition.getDepartment1().get(i).getDepartment2().get(j).getId())) {
							names = itemAtPosition.getDepartment1().get(i).getName()
									+ "-" + itemAtPosition.getDepartment1().get(i).getDepartment2().get(j).getName();
							position = resource.indexOf(names.toString());
							this.depart2Id = itemAtPosition.getDepartment1().get(i).getDepartment2().get(j).getId();
							mDepart1Text.setTextColor(getResources().getColor(R.color.submit_btn_unenable));
							mDepart1Text.setText(names);
						}
					}
				}
				// departId comes from the matched first-level department; if nothing matches, the
				// stored value set before second() is kept.
				this.departId = itemAtPosition.getDepartment1().get(i).getId();
			}
		}
		return position;
	}

	/**
	 * Sets the title, wires the back button and adds a "完成" text on the right that submits the
	 * form.
	 */
	private void initTitle() {
		TitleBar_layout titleLayout = (TitleBar_layout) findViewById(R.id.title_visit);
		titleLayout.setTitle("设置出诊");

		// 完成文本框
		final TextView finishText = new TextView(CopyOfSetVisitActivity.this);
		finishText.setText("完成");
		finishText.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundResource(R.drawable.top_button_selector);
		titleLayout.getBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				if (!ClickHelperUtils.isFastClick()) {
					// With a placeholder showing, back goes straight out. The isWrite check below
					// still runs after that.
					if (noContentView.isShown() || noService.isShown() || noNetView.isShown()) {
						onBackPressed();

					}
					if (!isWrite()) {
						backClick();
					} else {
						onBackPressed();
					}
				}
			}
		});
		///////////////// 完成////////////////////
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		finishText.setLayoutParams(params);
		// A missing or unparsable color-state XML is ignored, leaving the text's default color.
		XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(getResources(),
					xrp);
			finishText.setTextColor(csl);
		} catch (Exception e) {
		}
		finishText.setTextSize(ResourceUtils.getXmlDef(getApplicationContext(), R.dimen.text_size_32_px));
		finishText.setPadding(DisplayUtil.getPxInt(10, this), 0, DisplayUtil.getPxInt(10, this), 0);
		titleLayout.setRightMagin(0, 0, 0, 0);

		titleLayout.addRightView(finishText);
		titleLayout.setId(1);
		finishText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				// Submitting works only while the form itself is shown, and only when online.
				if (!noContentView.isShown() && !noService.isShown() && !noNetView.isShown()) {
					if (NetworkUtils.isConnectInternet(mContext)) {
						finishPressed();
					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});
	}

	/**
	 * A new visit is always validated and submitted. An edited visit with no changes just goes
	 * back without a request.
	 */
	private void finishPressed() {
		if (!ClickHelperUtils.isFastClick()) {
			if (visitItem == null) {
				judge();
				L.e("有改变。");
			} else {
				if (isWrite()) {
					onBackPressed();
				} else {
					judge();
					L.e("有改变。");
				}
			}
		}
	}

	/**
	 * Returns true when nothing counts as changed: no picker was opened and, when editing, the
	 * trimmed fee equals the stored price. For a new visit, only picker use counts, not typing a
	 * fee.
	 */
	private boolean isWrite() {
		// 有来源 看是否更改信息
		if (visitItem != null) {
			return !isPriceWrite && mPriceEdit.getText().toString().trim()
					.equals(visitItem.getPrice());
		} else {
			return !isPriceWrite;
		}

	}

	/**
	 * Checks the fields in a fixed order (hospital, department, type, fee) and toasts only the
	 * first problem found; the request is sent only when all pass.
	 */
	private void judge() {
		if (hosId == null) {
			Toast.makeText(mContext, "请输入出诊医院", Toast.LENGTH_SHORT).show();
		} else if (departId == null) {
			Toast.makeText(mContext, "请输入出诊科室", Toast.LENGTH_SHORT).show();
		} else if (typeId == null) {
			Toast.makeText(mContext, "请输入挂号类型", Toast.LENGTH_SHORT).show();
		} else {
			// The empty check uses the untrimmed text; the rules below use the trimmed text.
			if ("".equals(mPriceEdit.getText().toString())) {
				Toast.makeText(mContext, "请输入挂号费", Toast.LENGTH_SHORT).show();
			} else {
				String input = mPriceEdit.getText().toString().trim();
				if (input.contains(".")) {
					// Fees starting with a dot or with "0" are rejected, so "0.5" and "01.00" both
					// fail.
					if (input.indexOf(".") == 0 || input.startsWith("0")) {// 0.1 or 01.00
						Toast.makeText(mContext, "请输入1-9999.99的挂号费", Toast.LENGTH_SHORT).show();
						return;
					}
					int point = input.indexOf(".");
					// At most two decimals and at most four integer digits: "9999.99" passes,
					// while "10000.1" (five digits before the point) and "12.345" fail.
					if ((input.length() - point - 1) > 2
							|| input.substring(0, point).length() >= 5) {
						Toast.makeText(mContext, "请输入1-9999.99的挂号费", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {// 01 .//9999
					// Whole numbers need one to four digits and no leading zero: "9999" passes,
					// while "10000" and "05" fail.
					if (input.length() >= 5 || input.startsWith("0")) {
						Toast.makeText(mContext, "请输入1-9999.99的挂号费", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				addOrUpdate();
			}
		}
	}

	private void addOrUpdate() {
		// The same endpoint adds or updates: id "0" creates a new visit, and an existing id
		// updates it. The fee is sent as typed, untrimmed.
		runFlowerUtil.showProgress();
		// 1 = POST
		GsonRequest<Captchar> finishRequest = new GsonRequest<Captchar>(
				Request.Method.POST, "http://passport.dev.doctorapp.example/app/addvisit", Captchar.class,
				params.getAddVisit(visitItem != null ? visitItem.getId()
						: "0", bundle.getString("week"), bundle
						.getString("date"), typeId, mPriceEdit.getText()
						.toString(), hosId, departId, depart2Id),
				new Response.Listener<Captchar>() {

					@Override
					public void onResponse(Captchar response) {
						runFlowerUtil.hideProgress();
						if (response == null) {
							Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
						} else {
							String errno = response.getErrno();
							// Success closes this screen with finish(); a non-zero errno keeps it
							// open with the server's message.
							if (!"0".equals(errno)) {
								Toast.makeText(mContext,
										FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "发布成功!", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						runFlowerUtil.hideProgress();
						// "发布失败" is the fallback for error types not matched below.
						String errmsg = "发布失败";
						if (error instanceof ServerError) {
							errmsg = "服务器繁忙，请稍候再试";
						} else if (error instanceof TimeoutError) {
							errmsg = "网络不给力";
						} else if (error instanceof HttpOkErrorNoError) {
							errmsg = "网络返回200时的error_num";
						}
						Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(finishRequest);

	}

	/**
	 * Builds the discard-confirmation dialog: "放弃" goes back and loses the edits, while "继续编辑"
	 * only closes the dialog.
	 */
	protected void backClick() {
		final MyAlertDialog myDialog = new MyAlertDialog(this, 0, "放弃", "继续编辑", true);
		myDialog.setTitle("");
		myDialog.setMessage("确定放弃本次编辑？");
		myDialog.setPositiveButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		myDialog.setNegativeButton("继续编辑", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}

}
