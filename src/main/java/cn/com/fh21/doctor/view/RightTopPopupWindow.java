/*
 * A drop-down popup with two buttons that opens below an anchor view. Each constructor stores the
 * context and any listeners, then builds the content with createViews and sets up the window with
 * initPopup. The listeners have to be set before createViews runs, because it reads them to pick
 * each button's handler. A button given no listener only dismisses the popup. The stored uid and
 * patient name play no part in building or showing the popup.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.DisplayUtil;

public class RightTopPopupWindow extends PopupWindow {
    private View contentView;
    /**
     * Public, so callers can reach the group button directly after construction.
     */
    public Button bt_patient_groups;// 分组
    private Button editButton;
    private LayoutInflater inflater;
    Context context;
    private View.OnClickListener groupClickListener;
    private View.OnClickListener editClickListener;

    String uid;
    String patientName;

    public RightTopPopupWindow(Context context,String uid,String patientName,View.OnClickListener groupClickListener,View.OnClickListener editClickListener) {
        this.context = context;
        this.uid = uid;
        this.patientName = patientName;
        this.groupClickListener = groupClickListener;
        this.editClickListener = editClickListener;
        inflater = LayoutInflater.from(context);
        createViews();
        initPopup();
    }


    public RightTopPopupWindow(Context context,View.OnClickListener groupClickListener,View.OnClickListener editClickListener) {
        this.context = context;
        this.groupClickListener = groupClickListener;
        this.editClickListener = editClickListener;
        inflater = LayoutInflater.from(context);
        createViews();
        initPopup();
    }

    /**
     * With no listeners supplied, both buttons only dismiss the popup.
     */
    public RightTopPopupWindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        createViews();
        initPopup();
    }

    public void setPatientName(String name) {
        this.patientName = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private void initPopup() {
        // This uses contentView, so createViews has to run before initPopup.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, having a background drawable and being outside-touchable together let
        // the back key or a touch outside the window close the popup.
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_right_top));
        setOutsideTouchable(true);
    }

    private void createViews() {
        contentView = inflater.inflate(R.layout.popupwindow_right_top, null);
        bt_patient_groups = (Button) contentView.findViewById(R.id.bt_share_edAty);
        editButton = (Button) contentView.findViewById(R.id.bt_editor_edAty);
        // A null listener falls back to a handler that only dismisses the popup. The same rule
        // applies to the edit button below.
        if(groupClickListener != null) {
            bt_patient_groups.setOnClickListener(groupClickListener);
        } else {
            bt_patient_groups.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if(editClickListener != null) {
            editButton.setOnClickListener(editClickListener);
        } else {
            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void show(View view) {
        // Opens below the anchor's bottom-left corner, with a vertical offset of -9 passed through
        // DisplayUtil.dip2px, so it is drawn slightly higher than the anchor's bottom edge.
        showAsDropDown(view, 0, DisplayUtil.dip2px(-9.0F, context));
    }
}
