/*
 * Shared steps for the consultation tests. It edits doctor 1001's server-side records, drives
 * login and the startup sync to the order list, and opens a chat by tapping its row. It also
 * offers view lookups for lists, dialogs and text. Server records must be changed before orderList
 * runs, since the sync copies them into the local tables only then. openChat and updateLocalOrder
 * need the list screen that orderList returns.
 */
package cn.com.fh21.doctor.picask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import cn.com.fh21.doctor.push.PushRun;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.mqtt.MQTTService;
import cn.com.fh21.doctor.service.StartupService;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** The way to the picture-and-text consultations: log in, let the sync fill the local tables, tap 图文咨询 on home. */
class Picask {

	/** Adds to doctor 1001's records an order like 3001, with that id, patient, status and question. */
	static JsonObject addOrder(Backend backend, String id, String quid, String status, String question) {
		// Every order is cloned from the doctor's first chatOrders entry, so any field not
		// overwritten below keeps that order's value.
		JsonObject doctor = backend.server.records.doctorWhere("uid", "1001");
		JsonArray orders = doctor.getAsJsonArray("chatOrders");
		JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
		// The first and last order ids are set to the same id as well, so the new order stands
		// alone as its own single-order thread.
		for (String key : new String[] {"id", "first_orderid", "last_orderid"}) {
			order.addProperty(key, id);
		}
		order.addProperty("quid", quid);
		order.addProperty("order_status", status);
		order.addProperty("question", question);
		order.addProperty("last_chat_msg", question);
		// The returned object is the one now in the array, so a caller's later edits reach the
		// server records too.
		orders.add(order);
		return order;
	}

	/** Logs in as doctor 1001, runs the sync the main screen starts, and opens the order list from home. */
	static PicAskOrderListActivity orderList() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// Runs StartupService directly with the Intent PushRun.started gives for it, since the
		// login alone leaves the sync to that service.
		Robolectric.buildService(StartupService.class, PushRun.started(StartupService.class)).create().startCommand(0, 1);
		// The sync fills the tables on a worker thread, chats after orders; it is done when it starts the push service.
		PushRun.started(MQTTService.class);
		// home_doc must be set before the ask_money tap, which opens the consultation list.
		Backend.until(() -> main.home_doc != null);
		main.findViewById(R.id.ask_money).performClick();
		// The list screen is built from the Intent the home tap started, so it gets the same
		// extras the app passes.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PicAskOrderListActivity.class, intent).setup().get();
	}

	static ListView rows(PicAskOrderListActivity list) {
		// The rows live in the ListView inside the pull-to-refresh wrapper; adapter positions
		// there may include non-order rows.
		return ((PullToRefreshListView) list.findViewById(R.id.lv_picask_orderlist)).getRefreshableView();
	}

	/** Taps the order with that id in the list and opens the chat it starts. */
	static NewQuestionDetailActivity openChat(PicAskOrderListActivity list, String id) {
		ListView rows = rows(list);
		// Matches by order id and skips items that are not orders, then clicks at that position.
		// If no row matches, nothing is clicked and no chat Intent is found.
		for (int i = 0; i < rows.getCount(); i++) {
			Object item = rows.getItemAtPosition(i);
			if (item instanceof cn.com.fh21.doctor.model.bean.OrderChatList
					&& id.equals(((cn.com.fh21.doctor.model.bean.OrderChatList) item).getId())) {
				rows.performItemClick(null, i, i);
				break;
			}
		}
		Intent intent = shadowOf(list).getNextStartedActivity();
		NewQuestionDetailActivity chat = Robolectric.buildActivity(NewQuestionDetailActivity.class, intent).setup().get();
		// Returns only once the chat rows have an adapter, so callers can read the messages
		// straight away.
		Backend.until(() -> ((android.widget.ExpandableListView) chat.findViewById(R.id.lv_chat_detail)).getExpandableListAdapter() != null);
		return chat;
	}

	/** Writes into the local order row, as a push would. */
	static void updateLocalOrder(Activity screen, String id, ContentValues values) {
		// Changes only the row with that order id in the local notify table; screens see the
		// change only through the content resolver.
		screen.getContentResolver().update(Constant.NOTIFY_URI, values, "id = ?", new String[] {id});
	}

	/** The button with that text in the dialog last shown. */
	static android.view.View dialogButton(String text) {
		// Searches the whole window of the most recent dialog.
		return withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	static android.view.View withText(android.view.View root, String text) {
		// Depth-first search that returns the first TextView, buttons included, whose text equals
		// the given text exactly, or null.
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static JsonObject doctor(Backend backend) {
		return backend.server.records.doctorWhere("uid", "1001");
	}

	static JsonObject recordOf(Backend backend, String list, String id) {
		for (JsonElement element : doctor(backend).getAsJsonArray(list)) {
			// A record without an "id" field makes getAsString fail here. A missing id returns
			// null, which a caller's deepCopy then turns into an exception.
			if (id.equals(element.getAsJsonObject().get("id").getAsString())) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}
}
