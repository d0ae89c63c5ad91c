/*
 * Helpers shared by the free Q&A tests. One logs in and opens the 自选答题 screen with its static
 * adapters cleared. The other searches a view tree for the ListView bound to a given adapter.
 * Tests then use that ListView to tap the rows of an adapter they reached through
 * NewPicAskActivity's static fields.
 */
package cn.com.fh21.doctor.picask;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;

/** The way to the free Q&A screens the app takes: log in, then the home tab's 向我提问 entry. */
class FreeAsk {

	/** Logs in and opens 自选答题 from the home tab. */
	static NewPicAskActivity openFromHome(String username, String password) {
		// A fresh process: the list adapters the screen keeps in static fields are not made yet.
		NewPicAskActivity.unResolvAdapter = null;
		NewPicAskActivity.askMeAdapter = null;
		NewPicAskActivity.answAdapter = null;
		NewMainActivity main = MainScreen.afterLogin(username, password);
		main.findViewById(R.id.ask_myself).performClick();
		// The home tab's tap only records a started intent; building the activity from that intent
		// and running setup brings the screen up.
		return Robolectric.buildActivity(NewPicAskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The list view under root that shows that adapter (directly or under a header), or null. */
	static ListView showing(View root, Adapter adapter) {
		// The search is depth-first in child order, and the first matching ListView is returned.
		if (root instanceof ListView) {
			Adapter shown = ((ListView) root).getAdapter();
			if (shown instanceof HeaderViewListAdapter) {
				// A ListView with header or footer views wraps its adapter, so the wrapped one is
				// what gets compared.
				shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
			}
			// Matching is by identity, and a null adapter never matches.
			return adapter != null && shown == adapter ? (ListView) root : null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = showing(((ViewGroup) root).getChildAt(i), adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
