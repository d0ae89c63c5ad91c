/*
 * Lets the user pick patient groups to share an article with, then posts the share request.
 * initView reads the earlier selection and the article data from the intent and builds the title
 * bar's confirm button. initGroupList then counts followers through GetMyPatientListDao and
 * requests the group list over the network only when that count is non-zero. showStatusItem shows
 * one of four panels at a time, and the two header rows switch between the "关注我的" choice and an
 * expandable group list through setGroupExpanded. Chosen rows are tracked as indices in
 * selectedPositions, which GroupAdapter reads as it binds rows.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.thirdapi.JsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.ui.activity.me.GetMyPatientListDao;
import cn.com.fh21.doctor.utils.AnimUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

// 选择分组，主要用于文章分享的分组选择
@ContentView(R.layout.activity_choosegroud)
public class ChooseGroudActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar;
	@ViewInject(R.id.service_set_layout)
	private View serviceSetLayout;

	@ViewInject(R.id.layout_all)
	private View allLayout;
	@ViewInject(R.id.all_tv)
	private TextView allText;
	@ViewInject(R.id.layout_my_groud)
	View myGroupLayout;
	@ViewInject(R.id.iv_all_left)
	ImageView allArrow;
	@ViewInject(R.id.iv_my_groud_left)
	private ImageView myGroupArrow;
	@ViewInject(R.id.iv_my_groud_right)
	private ImageView dropArrow;
	@ViewInject(R.id.groud_list)
	ListView groupList;

	@ViewInject(R.id.set_visit_nocontent_item)
	private View noContentItem;
	@ViewInject(R.id.set_visit_unnet_item)
	private View noNetItem;
	@ViewInject(R.id.set_visit_server_item)
	private View serverErrorItem;

	private GetMyPatientListDao patientListDao;

	/**
	 * Follower count from the DAO; it labels allText and the "关注我的" entry, and zero skips the
	 * group request.
	 */
	private Integer patientCount;

	List<GetGroupByUidRet> groupItems;
	/**
	 * Earlier selection passed in under the "group" extra; may be null or empty, which selects
	 * "关注我的".
	 */
	private List<GetGroupByUidRet> selectedGroups;
	GroupAdapter groupAdapter;
	private TextView confirmButton;
	boolean isEssay;
	List<GetGroupByUidRet> allGroups = new ArrayList<GetGroupByUidRet>();
	/**
	 * Receives the "关注我的" entry built in loadMyGroup, which uses gid -1.
	 */
	List<GetGroupByUidRet> displayGroups = new ArrayList<GetGroupByUidRet>();
	private String essayId;
	private String essayTitle;

	private boolean firstNoContent = true;// 是否第一次显示暂无患者
	private boolean firstNetError = true;// 是否第一次，网络不给力
	private boolean groupExpanded = false;// 判断分组是展开还是折叠状态,默认折叠
	Set<Integer> selectedPositions = new HashSet<Integer>();// 选中的分组的位移集合
	private int maxNameLength = 14;// 显示名称最长的字符数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection binds the annotated layout and views, so it must come before initView touches
		// any of them.
		ViewUtils.inject(ChooseGroudActivity.this);
		initView();
	}

	private void loadMyGroup() {
		// The DAO is created lazily and kept for later calls.
		if (patientListDao == null) {
			patientListDao = new GetMyPatientListDao(mQueue, mContext);
		}
		patientCount = patientListDao.getMyPatientCount();

		allText.setText("关注我的（" + patientCount + "）");

		GetGroupByUidRet getGroupByUidRet = new GetGroupByUidRet();
		getGroupByUidRet.setGname("关注我的");
		getGroupByUidRet.setGid(-1);
		getGroupByUidRet.setPatients("" + patientCount);
		// Each call appends one more "关注我的" entry to displayGroups.
		displayGroups.add(getGroupByUidRet);
	}

	private void loadGroups() {
		if (NetworkUtils.isConnectInternet(mContext)) {
			JsonRequest<GetGroupByUid> jsonRequest = new JsonRequest<GetGroupByUid>(HttpUrlComm.url_getgroupbyuid,
					GetGroupByUid.class, params.getGroupByUidParams(), new GroupLoadListener(this),
					new GroupLoadErrorListener(this));
			showProgress();
			// Status 4 matches no case, so all four panels are hidden while the request runs and
			// the confirm button is left as it was.
			showStatusItem(4);
			mQueue.add(jsonRequest);
		} else {
			hideProgress();
			showStatusItem(2);
		}
	}

	/**
	 * 用于动画显示checkbox
	 */
	void animateCheckBox(final CheckBox checkBox, final boolean checked) {
		// Fades the checkbox to full opacity over 200 ms; the listener receives the checked state
		// and the box itself.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(checkBox, "alpha", new float[] { 1.0F }).setDuration(200L);
		alpha.addListener(new CheckBoxAnimListener(this, checked, checkBox));
		alpha.start();
	}

	private View.OnClickListener createRetryListener() {
		return new RetryClickListener(this);
	}

	@Override
	public void initView() {
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		selectedGroups = (List<GetGroupByUidRet>) getIntent().getSerializableExtra("group");
		isEssay = getIntent().getBooleanExtra("isEssay", false);
		essayId = getIntent().getStringExtra("essayId");
		essayTitle = getIntent().getStringExtra("essayTitle");
		// The confirm button must exist before initGroupList, because showStatusItem sets its
		// visibility for statuses 0 to 3.
		setupConfirmButton();
		initGroupList();
		bindClickListeners();
	}

	/**
	 * Matches the earlier selection to allGroups by group name and records the matching indices.
	 * The nested loops compare every pair, so a name found twice in allGroups marks both rows. The
	 * indices only line up with the checkboxes when the adapter shows allGroups in the same order.
	 */
	final void markSelectedGroups() {
		if (selectedGroups != null && selectedGroups.size() != 0) {
			if (allGroups != null) {
				for (int i = 0; i < allGroups.size(); i++) {
					for (GetGroupByUidRet getGroupByUidRet : selectedGroups) {
						if (getGroupByUidRet.getGname().equals(allGroups.get(i).getGname())) {
							selectedPositions.add(i);
						}
					}
				}
			}
			// 如果选择的是"关注我的"那么，默认打开展开关注我的选项
			if (1 == selectedGroups.size()) {
				String mygroup = "关注我的";
				if (mygroup.equals(selectedGroups.get(0).getGname())) {
					// 展开关注我的选项
					setGroupExpanded(true);
				} else {
					// 展开关注的分组
					setGroupExpanded(false);
				}
			} else {
				// 展开关注的分组
				setGroupExpanded(false);
			}
		} else {
			// 默认展开关注我的分组
			setGroupExpanded(true);
		}
	}

	/**
	 * 初始化分组列表
	 */
	final void initGroupList() {
		loadMyGroup();
		// Unboxes the Integer count; zero means no followers, so no group request is made.
		if (patientCount == 0) {
			// 说明没有患者
			TextView noContentTextView = (TextView) noContentItem.findViewById(R.id.lg_finish);
			noContentTextView.setText("暂无患者！");
			if (NetworkUtils.isConnectInternet(mContext)) {
				showStatusItem(1);
			} else {
				showStatusItem(2);
			}
		} else {
			// 有患者才去获取分组列表
			loadGroups();
		}
	}

	private void bindClickListeners() {
		allLayout.setOnClickListener(ChooseGroudActivity.this);
		myGroupLayout.setOnClickListener(ChooseGroudActivity.this);
		noContentItem.setOnClickListener(new EmptyClickListener(this));
		// Both error panels retry, each through its own listener instance.
		noNetItem.setOnClickListener(createRetryListener());
		serverErrorItem.setOnClickListener(createRetryListener());
	}

	/**
	 * 展示自身状态Item
	 * 
	 * @param status
	 *            0 为显示主界面 1 为 没有内容 2 为 网络不给力 3 为服务器出错啦
	 * 
	 */
	void showStatusItem(int status) {
		// Every panel is hidden first, so at most one is visible after the switch.
		serviceSetLayout.setVisibility(View.GONE);
		noContentItem.setVisibility(View.GONE);
		noNetItem.setVisibility(View.GONE);
		serverErrorItem.setVisibility(View.GONE);
		switch (status) {
		case 0:
			confirmButton.setVisibility(View.VISIBLE);
			serviceSetLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			noContentItem.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
			// 显示过至少一遍，那么不再显示就不弹toast了
			if (firstNoContent) {
				firstNoContent = false;
			} else {
				Toast.makeText(mContext, "暂无患者", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			noNetItem.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
			if (firstNetError) {
				firstNetError = false;
			} else {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		// Server errors show their panel but never a toast.
		case 3:
			serverErrorItem.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void setupConfirmButton() {
		titleBar.setTitle("选择分组");

		confirmButton = new TextView(this);
		// The text size comes from a dimension resource rather than a fixed number.
		confirmButton.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_32_px));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		confirmButton.setLayoutParams(params);
		confirmButton.setGravity(Gravity.CENTER);
		XmlResourceParser parser = getResources().getXml(R.drawable.text_selector);
		try {
			// If the selector cannot be parsed, the exception is swallowed and the button keeps
			// its default text color.
			ColorStateList csl = ColorStateList.createFromXml(getResources(), parser);
			confirmButton.setTextColor(csl);
		} catch (Exception e) {
		}
		// Pads 15 dp on each side, converted to pixels for this screen.
		confirmButton.setPadding(DisplayUtil.dip2px(15.0F, this), 0, DisplayUtil.dip2px(15.0F, this),
				0);
		confirmButton.setText("确定");
		titleBar.setRightMagin(0, 0, 0, 0);
		titleBar.addRightView(confirmButton);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	void shareArticle(List<GetGroupByUidRet> selectedGroups2, boolean all) {
		// Without a connection, only a toast is shown and no request is sent.
		if (!NetworkUtils.isConnectInternet(mContext)) {
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		String isall = "1";
		String groups = "";
		if (!all) {
			isall = "0";
			StringBuilder builder = new StringBuilder();
			// Joins the group ids with commas: ids 3 and 7 build ",3,7", and substring(1) leaves
			// "3,7".
			for (GetGroupByUidRet getGroupByUidRet2 : selectedGroups2) {
				builder.append("," + getGroupByUidRet2.getGid());
			}
			// When all is true, isall stays "1" and groups stays empty.
			groups = builder.substring(1, builder.length());
		}
		showProgress();
		JsonRequest<Captchar> jsonRequest = new JsonRequest<Captchar>(Request.Method.POST, HttpUrlComm.url_sharearticle,
				Captchar.class, params.shareArticleParams(essayId, "", "", essayTitle, groups, isall),
				new ShareSuccessListener(this), new ShareErrorListener(this));
		mQueue.add(jsonRequest);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public <T> void jumpActivity(Context context, Class<T> cls) {
	}

	/**
	 * Adapts a group list to checkbox rows. Row ids are simply positions, and the checked state
	 * comes from selectedPositions, not from the views.
	 */
	class GroupAdapter extends BaseAdapter {

		List<GetGroupByUidRet> groups;

		public GroupAdapter(List<GetGroupByUidRet> groups) {
			super();
			this.groups = groups;
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their views cached in a ViewHolder; recycled rows reuse
			// the holder from their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChooseGroudActivity.this.mContext, R.layout.item_groud, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.groud_item);
				holder.divider = convertView.findViewById(R.id.item_xian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Hides the divider on the last row: with 3 groups, position 2 gives 3 >= 3.
			if ((position + 1) >= groups.size()) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			// New listeners are attached before setChecked below, so a recycled row's old
			// listener, bound to another position, does not receive this row's state.
			holder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, position));
			holder.checkBox.setOnClickListener(new ItemClickListener(this, position, holder));
			// Names over 14 characters are cut: a 20-character name shows its first 14 characters,
			// then "...", then the count in full-width brackets.
			if (groups.get(position).getGname().length()<=maxNameLength) {
				holder.checkBox.setText(groups.get(position).getGname() + "（" + groups.get(position).getPatients()
						+ "）");
			} else {
				holder.checkBox.setText(StringUtils.substring(groups.get(position).getGname(),0,maxNameLength)+"..." + "（" + groups.get(position).getPatients()
						+ "）");
			}
			// Each row's checked state is set every time it is bound, so recycled rows never keep
			// another row's check.
			if (selectedPositions.contains(position)) { // 查看该位移是否是已选择的
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's checkbox and divider so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CheckBox checkBox;
		View divider;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_all:
			// 点击关注我的
			setGroupExpanded(true);

			break;
		case R.id.layout_my_groud:
			// The group header toggles the list open or closed on each click.
			setGroupExpanded(false);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets both arrows and hides the list, then shows one side. With all set, the group list is
	 * collapsed (its arrow rotates 180 to 360 only if it was open) and allArrow is shown.
	 * Otherwise groupExpanded flips: opening rotates the arrow 0 to 180 and shows the list, and
	 * closing rotates it 180 to 360.
	 */
	private void setGroupExpanded(boolean all) {
		allArrow.setVisibility(View.INVISIBLE);
		myGroupArrow.setVisibility(View.INVISIBLE);
		dropArrow.setImageResource(R.drawable.xiala_zk);
		groupList.setVisibility(View.GONE);
		// 是否是我的关注项
		if (all) {
			// 点击关注我的
			if (groupExpanded) {
				groupExpanded = false;
				AnimUtils.rotation(dropArrow, 180.0F, 360.0F, 300);
			}
			allArrow.setVisibility(View.VISIBLE);
		} else {
			// 点击分组的情况下
			groupExpanded = !groupExpanded;
			if (groupExpanded) {
				AnimUtils.rotation(dropArrow, 0.0F, 180.0F, 300);
				groupList.setVisibility(View.VISIBLE);
			} else {
				AnimUtils.rotation(dropArrow, 180.0F, 360.0F, 300);
			}
			myGroupArrow.setVisibility(View.VISIBLE);
		}
	}

}
