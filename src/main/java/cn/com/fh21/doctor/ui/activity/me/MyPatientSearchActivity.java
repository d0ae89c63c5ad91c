/*
 * Lets the doctor search their own patients, filtering a patient list that is loaded once on every
 * change to the search box. The text watcher calls filterData, which matches against display names
 * built by filledData and passes the matches to setSearchPatientAdapter. That method either shows
 * the hint or fills the ListView. openFlag, read from the launching intent, picks the row layout
 * and what a row click does. filterDateList is shared between filtering and the click listener, so
 * clicked positions index into the latest filtered list.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.model.bean.SortModel;
import cn.com.fh21.doctor.utils.CharacterParser;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.ClearEditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索我的患者
 */
public class MyPatientSearchActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;
	@ViewInject(R.id.lv_search_patient)
	private ListView lv_search_patient;
	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;

	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	private List<MyPatient> filterDateList;
	private List<MyPatient> result;
	private DisplayImageOptions options;
	/**
	 * Defaults to 0 when the extra is absent. 0 uses the full row layout and opens patient details
	 * on click, 1 or 2 return the clicked patient's uid to the caller, and any non-zero value uses
	 * the share row layout.
	 */
	private int openFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_portrait)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// initView must come first, because ViewUtils.inject fills the list and edit-text fields
		// that initData and transformSort use.
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_search_mypatient);
		ViewUtils.inject(this);
		openFlag = getIntent().getIntExtra("openFlag", 0);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		characterParser = CharacterParser.getInstance();
		lv_search_patient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks only arrive after setSearchPatientAdapter has bound an adapter to
				// filterDateList, so the position always indexes that list.
				switch (openFlag) {
				case 1:
				case 2:
					Intent data = new Intent();
					data.putExtra("uid", filterDateList.get(position).getFuid());
					// The caller receives result code 102 with the patient's fuid under "uid", and
					// this screen closes.
					setResult(102, data);
					finish();
					break;
				default:
					Intent intent = new Intent(mContext, PatientInfoActivity.class);
					intent.putExtra("patientInfo", (Serializable) filterDateList.get(position));
					startActivity(intent);
					break;
				}
			}
		});
		// The patient list is queried once here. Filtering only reads this snapshot and never
		// queries again.
		result = new GetMyPatientListDao(mQueue, mContext).queryPatient();
		transformSort();
	}

	private void transformSort() {
		// The name list is built before the watcher is attached, so the first keystroke already
		// has names to match.
		SourceDateList = filledData(result);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 为ListView填充数据
	 *
	 * @param list
	 * @return
	 */
	private List<SortModel> filledData(List<MyPatient> list) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			String remarkName = list.get(i).getRemark();
			String username = list.get(i).getUsername();
			// Patients with neither a remark nor a username get no entry, so filterData can never
			// return them.
			if (!TextUtils.isEmpty(remarkName) || !TextUtils.isEmpty(username)) {
				SortModel sortModel = new SortModel();
				String pinyin;
				//汉字转换成拼音
				if (!TextUtils.isEmpty(list.get(i).getRemark())) {
					sortModel.setName(list.get(i).getRemark());
					pinyin = characterParser.getSelling(list.get(i).getRemark());
				} else {
					sortModel.setName(list.get(i).getUsername());
					pinyin = characterParser.getSelling(list.get(i).getUsername());
				}
				// Takes the first character of the pinyin in upper case. For example, pinyin
				// "zhang" gives "Z", which is a letter. Pinyin starting with "1" gives "1", which
				// falls to "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// A fresh list is made on each call, so an adapter bound by an earlier call keeps its own
		// list.
		filterDateList = new ArrayList<>();
		// An empty query leaves the list empty, which makes setSearchPatientAdapter show the hint
		// and hide the list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.clear();
		} else {
			filterDateList.clear();
			// Each display name is matched back to every patient with that name; a patient is
			// added once.
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				for (MyPatient p : result) {
					String remarkName;
					if (!TextUtils.isEmpty(p.getRemark())) {
						remarkName = p.getRemark();
					} else {
						remarkName = p.getUsername();
					}
					if (name.equals(remarkName)) {
						// A patient matches if the query appears anywhere in the display name, or
						// if the name's pinyin starts with the query in upper or lower case. For
						// example, "zh" is tried as both "ZH" and "zh" against the pinyin prefix.
						if (remarkName.indexOf(filterStr.toString()) != -1
								|| characterParser.getSelling(remarkName).startsWith(filterStr.toString().toUpperCase())
								|| characterParser.getSelling(remarkName).startsWith(filterStr.toString().toLowerCase())) {
							if (!filterDateList.contains(p)) {
								filterDateList.add(p);
							}
						}
					}

				}

			}
		}
		setSearchPatientAdapter(filterDateList);
	}

	public void setSearchPatientAdapter(List<MyPatient> filterDateList) {
		// Zero matches show the hint text and hide the list, leaving any earlier adapter unseen.
		if (filterDateList.size() == 0) {
			tv_hint.setVisibility(View.VISIBLE);
			lv_search_patient.setVisibility(View.GONE);
		} else {
			tv_hint.setVisibility(View.GONE);
			lv_search_patient.setVisibility(View.VISIBLE);
			// A new adapter is bound on every call, so the list always reflects the latest query.
			lv_search_patient.setAdapter(new QuickAdapter<MyPatient>(mContext, openFlag == 0 ? R.layout.item_sort_listview : R.layout.item_share_essay_listview, filterDateList) {
				@SuppressLint("ResourceAsColor")
				@Override
				protected void convert(BaseAdapterHelper helper, final MyPatient item) {
					if (!TextUtils.isEmpty(item.getRemark())) {
						helper.setText(R.id.tv_patientname_mpaty, item.getRemark());
					} else {
						helper.setText(R.id.tv_patientname_mpaty, item.getUsername());
					}
					// Only the openFlag 0 layout has the closeness and time views, so they are
					// filled only in that case.
					if (openFlag == 0) {
						helper.setText(R.id.tv_close_mypatient_item, item.getClose());
						helper.setText(R.id.tv_time_mypatient_item,TimeUtil.getStrTime4(item.getTime()));
					}
					// An empty avatar URI falls back to the head_portrait drawable set in
					// onCreate's options.
					ImageLoader.getInstance().displayImage(item.getAvater(), (ImageView) helper.getView(R.id.head_image), options);

				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			// The exit animation is applied right after finish so that it replaces the default
			// close transition.
			overridePendingTransition(R.anim.animationb, R.anim.animationa);
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

}
