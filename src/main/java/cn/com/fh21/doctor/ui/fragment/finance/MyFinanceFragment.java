/*
 * Inflates the finance layout into the inherited view field and returns it as the fragment's view;
 * initData does nothing, so the screen shows only what the layout holds.
 */
package cn.com.fh21.doctor.ui.fragment.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseFragment;

/**
 * 财务管理界面
 *
 */
public class MyFinanceFragment extends BaseFragment{



	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_finance, null);
		return view;
		
	}
	@Override
	public void initData(Bundle savedInstanceState) {
	}
}
