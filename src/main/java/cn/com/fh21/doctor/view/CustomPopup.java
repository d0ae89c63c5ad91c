/*
 * Bottom-sheet dialog whose content panel is rebuilt by setIcons or setStrings; whichever was
 * called last decides what shows. setIcons creates equal-width icon items and hands them out
 * through getItems for the caller to wire up. setStrings creates a ListView whose clicks are
 * forwarded to the listener from setItemClk. The constructor makes the window transparent, full
 * width and bottom-aligned, so callers only fill in content and call show().
 */
package cn.com.fh21.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that pops up from the bottom of the screen. It shows either a row of icon items
 * (setIcons; the callers put their listeners on getItems()) or a list of texts (setStrings; the
 * click goes to the listener given to setItemClk). A tap outside or Back closes it; the item
 * listeners call dismiss() themselves.
 */
public class CustomPopup extends Dialog {
    private Context context;
    /**
     * Cached screen density used by dp().
     */
    private float density;
    /** The panel itself; callers animate it in before show(). */
    private LinearLayout agePop;
    private List<TextView> items = new ArrayList<TextView>();
    private AdapterView.OnItemClickListener itemClk;

    public CustomPopup(Context context) {
        super(context);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // Must come before setContentView, because the platform requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        agePop = new LinearLayout(context);
        agePop.setOrientation(LinearLayout.VERTICAL);
        agePop.setBackgroundColor(Color.WHITE);
        setContentView(agePop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Transparent window background, so only the white panel shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Set after the content so the window spans the full screen width instead of the default
        // dialog width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * One item per title, in order, each with the icon of the same index above its text.
     */
    public void setIcons(int[] icons, String[] titles) {
        // Clears whatever the last setIcons or setStrings built, so calls replace content rather
        // than stack it.
        agePop.removeAllViews();
        items.clear();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(15);
        row.setPadding(0, padding, 0, padding);
        // The titles set the count. icons may be null or shorter, leaving the later items without
        // an icon, and extra icons are ignored.
        for (int i = 0; i < titles.length; i++) {
            TextView item = new TextView(context);
            item.setText(titles[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            if (icons != null && i < icons.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
                item.setCompoundDrawablePadding(dp(5));
            }
            // Width 0 with weight 1 gives every item an equal share, e.g. four titles take a
            // quarter each.
            row.addView(item, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            items.add(item);
        }
        agePop.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The item views built by setIcons, in the order of its titles.
     */
    public List<TextView> getItems() {
        // The live list; the next setIcons or setStrings call empties it.
        return items;
    }

    public View getAgePop() {
        return agePop;
    }

    /**
     * Shows the texts as a list; a tap reports the entry's index to the setItemClk listener.
     */
    public void setStrings(List<String> strings) {
        agePop.removeAllViews();
        // Items from an earlier setIcons are dropped, so getItems is empty in list mode.
        items.clear();
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, strings));
        // Read at click time, so the listener may be set before or after the strings.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClk != null) {
                    itemClk.onItemClick(parent, view, position, id);
                }
            }
        });
        agePop.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItemClk(AdapterView.OnItemClickListener listener) {
        this.itemClk = listener;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 15dp at density 1.5 is 22.5 + 0.5, which gives 23 px.
        return (int) (value * density + 0.5f);
    }
}
