/*
 * Drives the online-shop order screens through their UI. A shop user signs in, sets dates and a
 * status on the query screen, opens the matching list, pages it with simulated drags and opens a
 * detail. Orders are then shipped, rejected or verified through the pop-up screen. query signs in,
 * list presses the query button and opens the screen that press starts, and row finds a row by its
 * order code so tests can read its status, amount and buttons.
 */
package com.gartaro.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarotro.common.net.HttpManagerJson;
import com.brarotro.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestBase {

	/**
	 * The wait holds until the user-name field shows the signed-in user, so later steps act on a
	 * loaded screen.
	 */
	private OrderQueryActivity query() {
		OrderQueryActivity query = open(OrderQueryActivity.class, login("shop01", "shop1234"));
		waitFor(() -> "王店长".equals(text(query, R.id.userNameTv)));
		return query;
	}

	private OrderListActivity list(OrderQueryActivity query) {
		// The press only starts the list screen. The started intent is opened as its own activity,
		// and idle lets the first load settle before rows are read.
		query.findViewById(R.id.queryBtn).performClick();
		OrderListActivity list = open(OrderListActivity.class, waitForStart(query));
		idle();
		return list;
	}

	private static ListView rows(OrderListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.redinfo_list)).getRefreshableView();
	}

	/** The shown row of that order code, or null. */
	private static View row(OrderListActivity list, String code) {
		return row(rows(list), R.id.orderTv, code);
	}

	/**
	 * True only when the row is shown and its status matches, so it can serve as a condition to
	 * wait on while a reload runs.
	 */
	private static boolean shows(OrderListActivity list, String code, String status) {
		View row = row(list, code);
		return row != null && status.equals(text(row, R.id.statusTv));
	}

	/** A finger drag on the list: down, two moves, up. */
	private static void pull(OrderListActivity list, boolean down) {
		// The events share one down time and come 20 ms apart. The finger starts at half the
		// view's height, moves 60 then 120 pixels and lifts where the last move ended. down true
		// drags toward the bottom, used at the top to reload; false drags upward, used at the end
		// to load more.
		View view = list.findViewById(R.id.redinfo_list);
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float[] ys = { y, y + (down ? 60 : -60), y + (down ? 120 : -120), y + (down ? 120 : -120) };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void queryTakesPickedDatesAndStatusAndOpensTheMatchingList() {
		OrderQueryActivity query = query();
		// DatePicker months count from zero, so the month index 10 passed below shows as the 11th
		// month in the field.
		query.findViewById(R.id.startTimeEt).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2026, 10, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2026-11-05", text(query, R.id.startTimeEt));
		query.findViewById(R.id.endTimeEt).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2026, 11, 3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2026-12-03", text(query, R.id.endTimeEt));
		query.findViewById(R.id.orderStatusEt).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("待发货", text(query, R.id.orderStatusEt));

		OrderListActivity list = list(query);
		assertEquals(3, rows(list).getCount());
		assertEquals("待发货", text(row(list, "DD202611050002"), R.id.statusTv));
		assertEquals("￥59.80", text(row(list, "DD202611050002"), R.id.amountTv));

		// The query screen is still alive behind the list. A code that matches nothing there opens
		// no list and only toasts.
		type(query, R.id.orderEt, "NOSUCHCODE");
		query.findViewById(R.id.queryBtn).performClick();
		waitForToast("未查询到相关订单数据");
	}

	@Test
	public void rowsShowTheButtonsTheirStatusAllows() {
		OrderListActivity list = list(query());
		View shipped = row(list, "DD202612100010");
		// INVISIBLE, not GONE, so a hidden button keeps its place. A shipped order offers verify
		// and reject, one waiting to ship offers only ship, and a rejected one offers neither ship
		// nor verify.
		assertEquals(View.INVISIBLE, shipped.findViewById(R.id.btnSend).getVisibility());
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.btnCheck).getVisibility());
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.btnReject).getVisibility());
		View toShip = row(list, "DD202612030009");
		assertEquals(View.VISIBLE, toShip.findViewById(R.id.btnSend).getVisibility());
		assertEquals(View.INVISIBLE, toShip.findViewById(R.id.btnCheck).getVisibility());
		assertEquals(View.INVISIBLE, toShip.findViewById(R.id.btnReject).getVisibility());
		View done = row(list, "DD202611280008");
		assertEquals("已拒收", text(done, R.id.statusTv));
		assertEquals(View.INVISIBLE, done.findViewById(R.id.btnSend).getVisibility());
		assertEquals(View.INVISIBLE, done.findViewById(R.id.btnCheck).getVisibility());
	}

	@Test
	public void pullingUpPagesToTheEndAndPullingDownReloadsTheFirstPage() {
		OrderListActivity list = list(query());
		ListView rows = rows(list);
		// The count goes four, then eight, then ten, so pages hold four rows and the third page
		// has only two. After that a further pull only toasts.
		assertEquals(4, rows.getCount());
		for (int expected : new int[] { 8, 10 }) {
			// Selecting the last row scrolls to the end, where an upward drag asks for the next
			// page.
			rows.setSelection(rows.getCount() - 1);
			idle();
			pull(list, false);
			waitFor(() -> rows.getCount() == expected);
		}
		rows.setSelection(rows.getCount() - 1);
		idle();
		pull(list, false);
		waitForToast("没有更多的数据了");
		assertEquals(10, rows.getCount());

		// A downward drag at the top reloads from the first page, leaving four rows again.
		rows.setSelection(0);
		idle();
		pull(list, true);
		waitFor(() -> rows.getCount() == 4);
	}

	@Test
	public void detailShowsGoodsWithPicturesAndTheReceiverAndSeller() {
		OrderListActivity list = list(query());
		row(list, "DD202612100010").findViewById(R.id.btnOrder).performClick();
		OrderDetailActivity detail = open(OrderDetailActivity.class, waitForStart(list));
		idle();
		// Goods, price, receiver and seller details are all searched in the texts gathered from
		// the detail's list.
		String shown = texts(detail.findViewById(R.id.listView));
		for (String expected : new String[] { "车厘子", "￥99.00", "沈先生", "赣江路10号", "鲜果优选网店", "13800000100" }) {
			assertTrue(expected + " in " + shown, shown.contains(expected));
		}
		ImageView picture = (ImageView) detail.findViewById(R.id.goodPicIc);
		// the stub's picture is 64 pixels wide, the img_load placeholder 48
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);

		// with the server gone, a detail asked for before any pull toasts the failure
		HttpManagerJson.serverUrl = "http://127.0.0.1:1/app";
		row(list, "DD202612100010").findViewById(R.id.btnOrder).performClick();
		waitForToast("网络异常");
	}

	/**
	 * The started intent is kept in started[0] so the test can later hand the pop-up's result back
	 * against it.
	 */
	private PopActivity pop(OrderListActivity list, String code, int button, Intent[] started) {
		row(list, code).findViewById(button).performClick();
		started[0] = shadowOf(list).getNextStartedActivity();
		return open(PopActivity.class, started[0]);
	}

	@Test
	public void shipVerifyAndRejectChangeTheOrderAndRefuseEmptyFields() {
		OrderListActivity list = list(query());
		Intent[] started = new Intent[1];
		PopActivity ship = pop(list, "DD202612030009", R.id.btnSend, started);
		// The dialog shown before the first press is still the latest after it, so an empty
		// invoice number is refused before any loading dialog opens.
		Dialog loading = ShadowDialog.getLatestDialog();
		ship.findViewById(R.id.btnSend).performClick();
		assertEquals("请输入发货单号", ShadowToast.getTextOfLatestToast());
		assertEquals(loading, ShadowDialog.getLatestDialog());
		type(ship, R.id.numberEt, "SF2026120001");
		ship.findViewById(R.id.btnSend).performClick();
		waitForToast("发货成功");
		assertTrue(ship.isFinishing());
		// Here the list is reloaded by a downward pull. After reject and verify, the result handed
		// back through receiveResult brings the new status instead.
		pull(list, true);
		waitFor(() -> shows(list, "DD202612030009", "已发货"));

		PopActivity reject = pop(list, "DD202612030009", R.id.btnReject, started);
		assertEquals(View.GONE, reject.findViewById(R.id.numberEt).getVisibility());
		reject.findViewById(R.id.btnSend).performClick();
		waitForToast("拒收成功");
		shadowOf(list).receiveResult(started[0], Activity.RESULT_OK, null);
		waitFor(() -> shows(list, "DD202612030009", "已拒收"));

		PopActivity verify = pop(list, "DD202612100010", R.id.btnCheck, started);
		verify.findViewById(R.id.btnSend).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.numberEt, "000000");
		verify.findViewById(R.id.btnSend).performClick();
		waitForToast("验证码错误");
		type(verify, R.id.numberEt, "381010");
		verify.findViewById(R.id.btnSend).performClick();
		waitForToast("验证成功");
		shadowOf(list).receiveResult(started[0], Activity.RESULT_OK, null);
		waitFor(() -> shows(list, "DD202612100010", "已完成"));
	}
}
