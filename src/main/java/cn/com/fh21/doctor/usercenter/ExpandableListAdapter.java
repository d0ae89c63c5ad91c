/*
 * Drives a three-group expandable list in which the user picks a province, then a city of that
 * province, then a bank type, and gathers the picks into a Bank_more. Group 0's children line up
 * by index with province, and group 2's with bankTypeAlls. Picking a province rebuilds group 1's
 * children from that province's cities and drops any earlier city. Each group's latest header view
 * is kept in map, so a child click can write the chosen name into that header's tv_show and the
 * arrow can be swapped on expand or collapse. The picks wait in pro, city and type until getMore
 * copies them out.
 */
package cn.com.fh21.doctor.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.BankType;
import cn.com.fh21.doctor.model.bean.Bank_more;
import cn.com.fh21.doctor.model.bean.City;
import cn.com.fh21.doctor.model.bean.Result;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * One Parent per group, and a Parent's list is the children shown under it; group 1's list is
	 * cleared and refilled in place when a province is chosen.
	 */
	private List<Parent> mData;
	private LayoutInflater lif;
	private List<Result> province;// 省市区三级联动的数据
	/**
	 * Keyed by group position, so its size counts how many distinct groups have had a header
	 * drawn, which getMore relies on.
	 */
	private static HashMap<Integer, View> map;// 存放每个group的convertView
	/**
	 * Holds the most recently bound child holder, which is also the one the click listener
	 * changes.
	 */
	private ChildViewHolder holder = null;
	private int ids;// 保存被选中的省在province中的position
	private Bank_more bank_more;// 三级联动选择完成后要传到上一页面的信息
	private ExpandableListView expListView;
	private InputMethodManager manager;
	private Activity activity;
	private List<BankType> bankTypeAlls;// 银行类型list
	private String pro;// 省
	private String city;// 市
	private String type;// 银行类型

	public ExpandableListAdapter(ExpandableListView expListView, Context ct,
			List<Parent> list, Bank_more bank_more, List<Result> province,
			List<BankType> bankTypeAlls, Activity activity) {
		this.activity = activity;
		this.province = province;
		this.bank_more = bank_more;
		this.expListView = expListView;
		this.mData = list;
		this.bankTypeAlls = bankTypeAlls;
		this.lif = LayoutInflater.from(ct);
		map = new HashMap<Integer, View>();
		manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// 得到Bank_more
	public Bank_more getMore() {

		// The number of stored header views decides how many picks are copied: with headers drawn
		// for groups 0 and 1 only, size is 2, so the province and city are set and the bank name
		// is left as it was.
		int size = map.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				bank_more.setProvince(pro);// 存放选择的银行 省
			} else if (i == 1) {
				bank_more.setCity(city);// 存放选择的银行 市
			} else if (i == 2) {
				bank_more.setBankname(type);// 存放选择的银行type
			}
		}
		return bank_more;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A null Parent is reported as its boxed position, so the caller always gets a non-null
		// object.
		return mData.get(groupPosition) == null ? groupPosition : mData.get(
				groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder holder;
		if (convertView == null) {
			convertView = lif.inflate(R.layout.list_group, null);
			holder = new ParentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		// 指定图片
		if (isExpanded) {// 组项性打开状态时
			// The arrow is swapped on the view stored for this position on an earlier pass, before
			// the current view replaces it in map.
			View v1 = map.get(groupPosition);
			if (v1 != null) {
				ImageView iv_xiala = (ImageView) v1
						.findViewById(R.id.iv_xiala);
				iv_xiala.setImageResource(R.drawable.xiala_sq);
				notifyDataSetChanged();
			}
			// 隐藏软件盘
			if (activity.getCurrentFocus() != null
					&& activity.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else {
			// 组项不在打开状态，把它原来打开状态时的图片变回原样
			View v1 = map.get(groupPosition);
			if (v1 != null) {
				ImageView iv_xiala = (ImageView) v1
						.findViewById(R.id.iv_xiala);
				iv_xiala.setImageResource(R.drawable.xiala_zk);
				notifyDataSetChanged();
			}
		}
		// 记录该group当前的视图
		map.put(groupPosition, convertView);
		// 当选择完成后收起时，对tv_show设置显示，tv_show是在group中的隐藏控件
		final TextView tv_show = (TextView) convertView
				.findViewById(R.id.tv_show);
		final TextView tv_choose = (TextView) convertView
				.findViewById(R.id.tv_choose);
		// One watcher is added per group view. It hides tv_choose once tv_show holds
		// non-blank text.
		if (!holder.watched) {
		holder.watched = true;
		tv_show.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blank or whitespace-only text leaves tv_choose as it is, and nothing in this
				// adapter makes it visible again.
				if (!TextUtils.isEmpty(tv_show.getText().toString().trim())) {
					tv_choose.setVisibility(View.INVISIBLE);
				}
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
		// The header label is rebound on every call because a recycled view may still carry
		// another group's name.
		String groups = mData.get(groupPosition).getName();
		holder.lblListHeader.setText(groups);
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return mData.get(groupPosition).getLists().get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = lif.inflate(R.layout.list_item, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final String name = mData.get(groupPosition).getLists()
				.get(childPosition).getName();
		boolean isChecked = mData.get(groupPosition).getLists()
				.get(childPosition).isChecked();
		// The check mark comes from the Child's stored flag, so a redrawn row shows the last pick.
		holder.iv_yes.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		holder.rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当group为省的时候，做相应切换
				if (groupPosition == 0) {// 先得到选择的是第几个省，再得到这个省所有市的信息
					// childPosition is used as an index into province, so group 0's children must
					// be in the same order as that list.
					List<City> city = province.get(childPosition).getCity();
					List<Child> cities = mData.get(1).getLists();
					cities.clear();// 先清空所有数据
					for (City city2 : city) {// 把得到的城市list遍历一遍，加到存放实际信息的list中
						cities.add(new Child(city2.getCname(), false));// 把省中所有市的名字和是否被选择状态加到里面
					}
					// 清空城市group中已显示的城市，表示需要重新选择
					notifyDataSetChanged();
					// Group 1's header must already have been drawn so that map holds its view;
					// its tv_show is emptied because the old city no longer belongs to the new
					// province.
					View v1 = map.get(1);
					TextView text = (TextView) v1.findViewById(R.id.tv_show);
					if (!TextUtils.isEmpty(text.getText().toString().trim())) {
						text.setText("");
					}
				}
				// 处理list中每一个小组对数据进行处理
				List<Child> child2 = mData.get(groupPosition).getLists();
				// Only the clicked child ends checked, and every other child in the same group is
				// unchecked, so each group holds at most one pick.
				for (int i = 0; i < child2.size(); i++) {
					if (i == childPosition) {// 为当前选定child
						child2.get(i).setChecked(true);// 设置child状态为选定状态
						holder.iv_yes.setVisibility(View.VISIBLE);// 选择到的child前面小图片设置为显示
						View v1 = map.get(groupPosition);
						TextView text = (TextView) v1
								.findViewById(R.id.tv_show);
						text.setText(name);// group隐藏的控件显示改名字
					} else {// 为非选定的child
						child2.get(i).setChecked(false);// 将此控件设置为非选定状态
						holder.iv_yes.setVisibility(View.INVISIBLE);// 选定图片设置为不显示
					}
				}
				// 对bank_more存放的信息选择完的题目进行相应的记录
				if (groupPosition == 0) {
					// ids remembers which province's cities now fill group 1. For example, picking
					// the province at index 3 sets ids to 3, and a later pick of city child 2
					// reads province.get(3).getCity().get(2).
					pro = province.get(childPosition).getPname();// 省
					ids = childPosition;// 存放当前选定的省在province中的position
					city = null;// 换省后需重新选择市
				}
				if (groupPosition == 1) {
					city = province.get(ids).getCity().get(childPosition)
							.getCname();// 市
				}

				if (groupPosition == 2) {
					// Indexed the same way, so group 2's children must follow bankTypeAlls order.
					type = bankTypeAlls.get(childPosition).getBankType();// 银行类型
				}
				notifyDataSetChanged();
				// Closing the group right after a pick brings the user back to the headers, and
				// the chosen name now shows in tv_show.
				expListView.collapseGroup(groupPosition);
				// 选择的菜单已经收起来
			}
		});
		// 刷新listview
		notifyDataSetChanged();
		holder.lblListItem.setText(name);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Child> parent = mData.get(groupPosition).getLists();
		// A group whose list is null is drawn with no children rather than failing.
		return parent != null ? parent.size() : 0;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, and group 1's children change whenever a province is picked, so
		// they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 内部类
	class ParentViewHolder {
		TextView lblListHeader;
		/**
		 * Set once the tv_show watcher has been attached to this header view.
		 */
		boolean watched;

		public ParentViewHolder(View v) {
			lblListHeader = (TextView) v.findViewById(R.id.lblListHeader);
		}
	}

	class ChildViewHolder {
		ImageView iv_yes;
		RelativeLayout rl_item;
		TextView lblListItem;

		public ChildViewHolder(View v) {
			rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
			lblListItem = (TextView) v.findViewById(R.id.lblListItem);
			iv_yes = (ImageView) v.findViewById(R.id.iv_yes);
		}
	}
}
