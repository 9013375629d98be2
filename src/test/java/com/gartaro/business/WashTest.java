/*
 * Checks the laundry screen for its two kinds of user. The owner sees the shop's orders on a
 * receive tab and a send tab, ticks one order and opens courier assignment. An assistant sees only
 * the orders assigned to them, without tick boxes or action buttons. Other tests assign a courier
 * and watch the order's row change after the screen resumes, and open details in each status to
 * see which sections show. codes and row read only laid-out rows, hence the tall screen.
 */
package com.gartaro.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that every row of a list is laid out at once. */
@Config(qualifiers = "w400dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class WashTest extends AppTestBase {

	/**
	 * Keeps the ActivityController so a test can pause and resume the screen later. The wait holds
	 * until the receive tab has laid out rows.
	 */
	private ActivityController<WashMerActivity> wash(String name, String password) {
		ActivityController<WashMerActivity> wash = Robolectric.buildActivity(WashMerActivity.class, login(name, password)).setup();
		waitFor(() -> receive(wash.get()).getChildCount() > 0);
		return wash;
	}

	private static ListView receive(WashMerActivity wash) {
		return (ListView) wash.findViewById(R.id.sever_listViewId);
	}

	private static ListView send(WashMerActivity wash) {
		return (ListView) wash.findViewById(R.id.done_listViewId);
	}

	/** The shown row of that order code, or null. */
	private static View row(ListView list, String code) {
		return row(list, R.id.w_orderCodeTv, code);
	}

	private static String codes(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(text(list.getChildAt(i), R.id.w_orderCodeTv)).append(' ');
		}
		// An empty list gives an empty string, and codes are separated by single spaces.
		return sb.toString().trim();
	}

	private static CheckBox box(ListView list, String code) {
		return (CheckBox) row(list, code).findViewById(R.id.checkBoxId);
	}

	@Test
	public void ownerSwitchesTabsSelectsOneOrderAndOpensDispatch() {
		WashMerActivity wash = wash("laundry01", "wash1234").get();
		ListView receive = receive(wash);
		assertEquals("XY202612150001 XY202612150002 XY202612140003 XY202612160008", codes(receive));
		assertEquals("已处理", text(row(receive, "XY202612140003"), R.id.w_orderTv));
		// The list joins day and time slot with two spaces, the detail screen with one.
		assertEquals("2026-12-18  08:00--10:00", text(row(receive, "XY202612150001"), R.id.w_timeTv));

		// Dispatch with nothing ticked only toasts.
		wash.findViewById(R.id.cancleBtn).performClick();
		assertEquals("请先选择订单", ShadowToast.getTextOfLatestToast());
		// Ticking a second order unticks the first, so at most one order is selected. The wait
		// covers the redraw of the first box.
		box(receive, "XY202612150001").performClick();
		box(receive, "XY202612150002").performClick();
		waitFor(() -> !box(receive, "XY202612150001").isChecked());
		assertTrue(box(receive, "XY202612150002").isChecked());
		wash.findViewById(R.id.cancleBtn).performClick();
		Intent dispatch = shadowOf(wash).getNextStartedActivity();
		assertEquals(WashExpresserAssignActviity.class.getName(), dispatch.getComponent().getClassName());
		// The default given to getBooleanExtra is the opposite of the expected value, so a missing
		// extra fails. Dispatch from the receive tab sends false, from the send tab true.
		assertFalse(dispatch.getBooleanExtra("isSend", true));

		((CheckBox) wash.findViewById(R.id.checkBoxAllId)).setChecked(true);
		waitFor(() -> box(receive, "XY202612150001").isChecked() && box(receive, "XY202612140003").isChecked());

		// The top-right button switches to the send tab, hiding tehuiLy and swapping the two top
		// buttons' text colours.
		wash.topRightBtn.performClick();
		ListView send = send(wash);
		waitFor(() -> send.getChildCount() == 3);
		assertEquals(View.GONE, wash.findViewById(R.id.tehuiLy).getVisibility());
		assertEquals(Color.WHITE, wash.topLeftBtn.getCurrentTextColor());
		assertEquals(wash.getResources().getColor(R.color.text7e), wash.topRightBtn.getCurrentTextColor());
		assertEquals("XY202612120004 XY202612100005 XY202612050006", codes(send));
		// This order's box is hidden, so it cannot be picked.
		assertEquals(View.INVISIBLE, box(send, "XY202612050006").getVisibility());
		assertEquals("36.00元", text(row(send, "XY202612100005"), R.id.w_realAmountTv));
		// Ticks on the receive tab do not count here. The send tab refuses until one of its own
		// rows is ticked.
		wash.findViewById(R.id.sureBtn).performClick();
		assertEquals("请先选择订单", ShadowToast.getTextOfLatestToast());
		box(send, "XY202612120004").performClick();
		wash.findViewById(R.id.sureBtn).performClick();
		dispatch = shadowOf(wash).getNextStartedActivity();
		assertTrue(dispatch.getBooleanExtra("isSend", false));
	}

	@Test
	public void shopAssistantSeesOnlyTheOrdersAssignedToThemWithoutControls() {
		WashMerActivity wash = wash("helper01", "help1234").get();
		ListView receive = receive(wash);
		// The assistant sees two of the owner's four receive orders, with boxes hidden. The order
		// the owner sees as handled shows as not handled here. The send tab lists the same three
		// orders as for the owner.
		assertEquals("XY202612140003 XY202612160008", codes(receive));
		assertEquals(View.INVISIBLE, box(receive, "XY202612140003").getVisibility());
		assertEquals("未处理", text(row(receive, "XY202612140003"), R.id.w_orderTv));
		assertEquals(View.GONE, wash.findViewById(R.id.cancleBtn).getVisibility());
		assertEquals(View.GONE, wash.findViewById(R.id.sureBtn).getVisibility());
		wash.topRightBtn.performClick();
		waitFor(() -> send(wash).getChildCount() == 3);
		assertEquals("XY202612120004 XY202612100005 XY202612050006", codes(send(wash)));
	}

	@Test
	public void dispatchSendsTheTappedCourierAndTheOrderShowsItsNewState() {
		ActivityController<WashMerActivity> controller = wash("laundry01", "wash1234");
		WashMerActivity wash = controller.get();
		box(receive(wash), "XY202612150001").performClick();
		wash.findViewById(R.id.cancleBtn).performClick();
		WashExpresserAssignActviity assign = open(WashExpresserAssignActviity.class, shadowOf(wash).getNextStartedActivity());
		ListView couriers = (ListView) assign.findViewById(R.id.listViewId);
		waitFor(() -> couriers.getChildCount() == 2);
		assertEquals("赵小二", text(couriers.getChildAt(0), R.id.textLine1));
		// The wait holds until the second courier's photo is a 64-pixel bitmap, the size of the
		// picture StubServer serves.
		ImageView photo = (ImageView) couriers.getChildAt(1).findViewById(R.id.imageViewId);
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);

		// Next with no courier picked only toasts.
		assign.findViewById(R.id.nextBtnId).performClick();
		assertEquals("请先选择执行人", ShadowToast.getTextOfLatestToast());
		couriers.performItemClick(couriers.getChildAt(0), 0, 0);
		// Courier choice is single too: tapping the second row unticks the first.
		couriers.performItemClick(couriers.getChildAt(1), 1, 0);
		waitFor(() -> ((CheckBox) couriers.getChildAt(1).findViewById(R.id.checkBoxId)).isChecked());
		assertFalse(((CheckBox) couriers.getChildAt(0).findViewById(R.id.checkBoxId)).isChecked());
		assign.findViewById(R.id.nextBtnId).performClick();
		waitForToast("操作成功");
		assertTrue(assign.isFinishing());

		// The test relies on pausing and resuming the screen to show the assignment. The wait
		// holds until the row reads as handled.
		controller.pause().resume();
		waitFor(() -> "已处理".equals(text(row(receive(wash), "XY202612150001"), R.id.w_orderTv)));
		row(receive(wash), "XY202612150001").findViewById(R.id.orderLy).performClick();
		WashOrderActivity detail = open(WashOrderActivity.class, waitForStart(wash));
		// The chosen courier then appears in the detail's courier section.
		assertTrue(texts(detail.findViewById(R.id.expressLy)).contains("钱师傅"));
	}

	private WashOrderActivity detail(WashMerActivity wash, ListView list, String code) {
		row(list, code).findViewById(R.id.orderLy).performClick();
		WashOrderActivity detail = open(WashOrderActivity.class, waitForStart(wash));
		// idle lets the detail's data settle before the caller reads it.
		idle();
		return detail;
	}

	@Test
	public void detailShowsWhatEachStatusShows() {
		WashMerActivity wash = wash("laundry01", "wash1234").get();
		WashOrderActivity booked = detail(wash, receive(wash), "XY202612150001");
		assertEquals("已预约", text(booked, R.id.w_orderStatusTv));
		assertEquals("2026-12-15 08:00--10:00", text(booked, R.id.w_appointTimeTv));
		// A booked order shows neither the courier section nor the goods.
		assertEquals(View.GONE, booked.findViewById(R.id.expressLy).getVisibility());
		assertEquals(View.GONE, booked.findViewById(R.id.goodDetailAllLy).getVisibility());

		WashOrderActivity waiting = detail(wash, receive(wash), "XY202612140003");
		assertEquals("等待商家收件", text(waiting, R.id.w_orderStatusTv));
		// While waiting for take-in, the courier section shows name, phone and a status line,
		// still with no goods.
		assertTrue(texts(waiting.findViewById(R.id.expressLy)).contains("赵小二\n13800000201\n正坐火箭赶到您身边..."));
		assertEquals(View.GONE, waiting.findViewById(R.id.goodDetailAllLy).getVisibility());

		wash.topRightBtn.performClick();
		waitFor(() -> send(wash).getChildCount() == 3);
		WashOrderActivity received = detail(wash, send(wash), "XY202612120004");
		assertEquals("商家已收件", text(received, R.id.w_orderStatusTv));
		String goods = texts(received.findViewById(R.id.goodDetailAllLy));
		assertTrue(goods, goods.contains("衬衫\n2件\n单价:12.50元") && goods.contains("西裤\n1件\n单价:15.00元"));
		// 2 × 12.50 + 1 × 15.00 = 40.00. This order used a 5.00 coupon and no discount, so only
		// the coupon row shows.
		assertEquals("40.00元", text(received, R.id.w_goodAmountTv));
		assertEquals("5.00元", text(received, R.id.w_goodCouponTv));
		assertEquals(View.VISIBLE, received.findViewById(R.id.w_goodCouponLy).getVisibility());
		assertEquals(View.GONE, received.findViewById(R.id.w_goodDisCountLy).getVisibility());
		assertTrue(texts(received.findViewById(R.id.expressLy)).contains("已完成使命"));
		// Tapping the goods header collapses the goods list.
		received.findViewById(R.id.goodDetailAllLy).performClick();
		assertEquals(View.GONE, received.findViewById(R.id.goodDetailLy).getVisibility());

		WashOrderActivity toDeliver = detail(wash, send(wash), "XY202612100005");
		assertEquals("等待商家送件", text(toDeliver, R.id.w_orderStatusTv));
		// With an 80 percent discount and no coupon, the two rows swap, and the send-address block
		// stays hidden.
		assertEquals("80%", text(toDeliver, R.id.w_goodDisCountTv));
		assertEquals(View.VISIBLE, toDeliver.findViewById(R.id.w_goodDisCountLy).getVisibility());
		assertEquals(View.GONE, toDeliver.findViewById(R.id.w_goodCouponLy).getVisibility());
		assertEquals(View.GONE, toDeliver.findViewById(R.id.w_sendAdressLy).getVisibility());
	}
}
