/*
 * Lists the doctor's visit places in a swipe-menu list and fetches them again on every resume.
 * onResume replaces the name list, binds it right away, and starts the request. The response
 * appends each address name and rebinds the list. Row taps and swipe-menu taps currently show the
 * clicked position as a toast. The title bar gets an add image whose listener receives this
 * activity.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetVisitAddress;
import cn.com.fh21.doctor.model.bean.VisitAddress;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.ProgressOverlay;
import cn.com.fh21.doctor.utils.adapter.ListAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuCreator;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_set_visit_place)
public class ChooseVisitPlaceActivity extends BaseActivity {
	private SwipeMenuCreator swipeMenuCreator;
	@ViewInject(R.id.lv_place_visit)
	private SwipeMenuListView placeListView;
	/**
	 * Filled only by the response in initPlaces, and handed to each new adapter.
	 */
	private List<String> places;
	private View emptyView;
	private ProgressOverlay loadingOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_visit_place);
		ViewUtils.inject(this);
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		initTitleBar();
		emptyView = findViewById(R.id.no_place_visit);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// setupList runs right after the request is queued, so the list is bound to an empty
		// places list until the response arrives.
		initPlaces();
		setupList();
	}

	/**
	 * The doctor's places from the server, by name; the list is shown again once they arrive.
	 */
	private void initPlaces() {
		// A new list on each resume keeps names from an earlier resume from being shown twice.
		places = new ArrayList<String>();
		mQueue.add(new GsonRequest<GetVisitAddress>(HttpUrlComm.url_getvisitaddress, GetVisitAddress.class,
				params.getVisitAddress(), new Response.Listener<GetVisitAddress>() {
					@Override
					public void onResponse(GetVisitAddress response) {
						// Any errno other than "0" leaves the list empty.
						if ("0".equals(response.getErrno())) {
							for (VisitAddress address : response.getAddressList()) {
								places.add(address.getName());
							}
							// The whole list is built again, with a new creator, adapter and
							// listeners, so it shows the names just added.
							setupList();
						}
					}
				}, errorListener));
	}

	/**
	 * This runs twice on each resume: once empty and once after a successful response.
	 */
	private void setupList() {
		swipeMenuCreator = new PlaceSwipeMenuCreator(this);
		placeListView.setMenuCreator(swipeMenuCreator);
		ListAdapter<String> adapter = createAdapter();
		placeListView.setAdapter(adapter);
		placeListView.setOnItemClickListener(new PlaceItemClickListener(this));
		placeListView.setOnMenuItemClickListener(new PlaceSwipeListener(this));
	}

	final void onPlaceClicked(int position) {
		// The toast shows the position number that the item listener passes in.
		Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT).show();
	}

	final void onPlaceDeleted(int position) {
		Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT).show();
	}

	@Override
	public <T> void jumpActivity(Context context, Class<T> clazz) {
		// Starts the given class with no extras.
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
	}

	private ListAdapter<String> createAdapter() {
		return new PlaceListAdapter(this, this, R.layout.item_set_visitplace,
				places);
	}

	private void initTitleBar() {
		TitleBar_layout titleBar = (TitleBar_layout) findViewById(R.id.title_visit);
		titleBar.setTitle("我的出诊地址");
		ImageView addImage = new ImageView(mContext);
		// MATCH_PARENT lets the image fill the right slot of the title bar.
		addImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addImage.setImageResource(R.drawable.add_place);
		// 15dp on each side, converted to pixels, widens the tap area around the add icon.
		addImage.setPadding(DisplayUtil.dip2px(15.0F, mContext), 0,
				DisplayUtil.dip2px(15.0F, mContext), 0);
		titleBar.setRightMagin(0, 0, 0, 0);
		titleBar.addRightView(addImage);
		addImage.setOnClickListener(new AddPlaceClickListener(this));
		// The overlay is attached to the parent of visit_ll so that it can cover the whole screen
		// content.
		rootView = (ViewGroup) findViewById(R.id.visit_ll)
				.getParent();
		loadingOverlay = new ProgressOverlay(rootView, this);

	}
}
