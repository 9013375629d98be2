/*
 * Takes laundry orders in on the confirm screen. A shop assistant opens an order assigned to them,
 * sets the count of each received good, may pick a coupon and type a discount, and the total and
 * pay amounts follow each change. After submitting, the owner finds the order on the send tab with
 * the billed goods and amounts. The amounts show the coupon taken off first and the discount
 * percentage applied to what remains.
 */
package com.gartaro.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** A tall screen, so that every row of a list is laid out at once. */
@Config(qualifiers = "w400dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class TakeInTest extends AppTestBase {
	/** The shop assistant taps an order assigned to them on the laundry screen. */
	private WashSureOrderActvitiy takeIn(String code) {
		WashMerActivity wash = open(WashMerActivity.class, login("helper01", "help1234"));
		ListView receive = (ListView) wash.findViewById(R.id.sever_listViewId);
		// The assistant's receive tab shows two orders, and their rows must be laid out before the
		// lookup.
		waitFor(() -> receive.getChildCount() == 2);
		row(receive, R.id.w_orderCodeTv, code).findViewById(R.id.orderLy).performClick();
		WashSureOrderActvitiy sure = open(WashSureOrderActvitiy.class, shadowOf(wash).getNextStartedActivity());
		// More than four laid-out rows means the price-list rows the tests look up by name exist.
		waitFor(() -> goods(sure).getAdapter() != null && goods(sure).getChildCount() > 4);
		return sure;
	}

	private static ListView goods(Activity sure) {
		return (ListView) sure.findViewById(R.id.goodDetailListview);
	}

	/** The price-list row of that good. */
	private static View good(Activity sure, String name) {
		return row(goods(sure), R.id.goodName, name);
	}

	/** Opens the coupon choice from the coupon row; its list loads as it resumes. */
	private static ChooseCountActivity chooseCoupon(WashSureOrderActvitiy sure) {
		sure.findViewById(R.id.w_couponIdLy).performClick();
		return Robolectric.buildActivity(ChooseCountActivity.class, shadowOf(sure).getNextStartedActivity()).setup().get();
	}

	/** Taps the one usable coupon and hands the choice back as the system would. */
	private static ChooseCountActivity pickTheOnlyCoupon(WashSureOrderActvitiy sure) {
		ChooseCountActivity choose = chooseCoupon(sure);
		ListView coupons = (ListView) choose.findViewById(R.id.listViewId_ref);
		waitFor(() -> coupons.getChildCount() == 1);
		// Tapping the coupon sets the choice's result. The system would deliver that result to the
		// confirm screen, so the same result code and intent are handed back against the intent
		// started for a result.
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		shadowOf(sure).receiveResult(shadowOf(sure).getNextStartedActivityForResult().intent,
				shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		return choose;
	}

	/** Submits the take-in; the owner then opens that order from the send list. */
	private WashOrderActivity submitAndOpenAsOwner(WashSureOrderActvitiy sure, String code) {
		sure.findViewById(R.id.sureBtn).performClick();
		waitForToast("操作成功");
		assertTrue(sure.isFinishing());
		WashMerActivity wash = open(WashMerActivity.class, login("laundry01", "wash1234"));
		wash.topRightBtn.performClick();
		ListView send = (ListView) wash.findViewById(R.id.done_listViewId);
		// WashTest finds three orders on this tab; the fourth row here is the order just taken in.
		waitFor(() -> send.getChildCount() == 4);
		row(send, R.id.w_orderCodeTv, code).findViewById(R.id.orderLy).performClick();
		WashOrderActivity detail = open(WashOrderActivity.class, waitForStart(wash));
		idle();
		assertEquals("商家已收件", text(detail, R.id.w_orderStatusTv));
		return detail;
	}

	@Test
	public void takeInBillsTheChosenGoodsWithCouponAndDiscountAndTheOrderShowsReceived() {
		WashSureOrderActvitiy sure = takeIn("XY202612140003");
		assertEquals("单价:12.50元", text(good(sure, "衬衫"), R.id.prcieTv));
		sure.findViewById(R.id.infoLyConnter).performClick();
		assertEquals(View.GONE, sure.findViewById(R.id.infoLy).getVisibility());
		sure.findViewById(R.id.infoLyConnter).performClick();
		assertEquals(View.VISIBLE, sure.findViewById(R.id.infoLy).getVisibility());
		// With every count at zero, submitting only toasts.
		sure.findViewById(R.id.sureBtn).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

		good(sure, "衬衫").findViewById(R.id.addBtn).performClick();
		good(sure, "衬衫").findViewById(R.id.addBtn).performClick();
		assertEquals("2", text(good(sure, "衬衫"), R.id.sumEt));
		((EditText) good(sure, "羽绒服").findViewById(R.id.sumEt)).setText("1");
		// A typed count counts like the plus button. Two shirts at 12.50 plus one down jacket at
		// 45.00 give 25.00 + 45.00 = 70.00.
		assertEquals("70.00", text(sure, R.id.w_totolAmountTv));
		assertEquals("70.00", text(sure, R.id.w_payAmountTv));

		ChooseCountActivity choose = pickTheOnlyCoupon(sure);
		assertEquals("5.00", text(((ListView) choose.findViewById(R.id.listViewId_ref)).getChildAt(0), R.id.amountTv));
		assertTrue(choose.isFinishing());
		assertEquals("5.00元", text(sure, R.id.w_couponIdTv));
		// 70.00 − 5.00 coupon = 65.00, and a discount of 100 then leaves it unchanged.
		assertEquals("65.00", text(sure, R.id.w_payAmountTv));
		type(sure, R.id.w_disCountTv, "100");
		assertEquals("65.00", text(sure, R.id.w_payAmountTv));

		WashOrderActivity detail = submitAndOpenAsOwner(sure, "XY202612140003");
		String goods = texts(detail.findViewById(R.id.goodDetailAllLy));
		assertTrue(goods, goods.contains("衬衫\n2件\n单价:12.50元") && goods.contains("羽绒服\n1件\n单价:45.00元"));
		assertEquals("70.00元", text(detail, R.id.w_goodAmountTv));
		assertEquals("5.00元", text(detail, R.id.w_goodCouponTv));
		assertEquals("65.00元", text(detail, R.id.w_goodPayAmountTv));
	}

	@Test
	public void withNoUsableCouponTheChoiceToastsAndTheDiscountAloneIsBilled() {
		WashSureOrderActvitiy sure = takeIn("XY202612160008");
		ChooseCountActivity choose = chooseCoupon(sure);
		waitForToast("抱歉，没有符合使用条件的优惠券.");
		// With no usable coupon, the choice's list gets no adapter.
		assertEquals(null, ((ListView) choose.findViewById(R.id.listViewId_ref)).getAdapter());

		((EditText) good(sure, "衬衫").findViewById(R.id.sumEt)).setText("2");
		((EditText) good(sure, "西裤").findViewById(R.id.sumEt)).setText("2");
		type(sure, R.id.w_disCountTv, "70");
		// Two shirts make 25.00 and two trousers 30.00, so the total is 55.00. A discount of 70
		// keeps 70 percent: 55.00 × 0.70 = 38.50.
		assertEquals("55.00", text(sure, R.id.w_totolAmountTv));
		assertEquals("38.50", text(sure, R.id.w_payAmountTv));
		WashOrderActivity detail = submitAndOpenAsOwner(sure, "XY202612160008");
		assertEquals("55.00元", text(detail, R.id.w_goodAmountTv));
		assertEquals("70%", text(detail, R.id.w_goodDisCountTv));
		assertEquals("38.50元", text(detail, R.id.w_goodPayAmountTv));
	}

	@Test
	public void amountsTakeTheCouponFirstThenTheDiscountAndRefuseABadDiscount() throws Exception {
		WashSureOrderActvitiy sure = takeIn("XY202612140003");
		good(sure, "西裤").findViewById(R.id.subBtn).performClick();
		// Minus on a zero count keeps it at zero.
		assertEquals("0", text(good(sure, "西裤"), R.id.sumEt));
		good(sure, "衬衫").findViewById(R.id.addBtn).performClick();
		// the coupon choice has only its intent, as when the system rebuilds it after a process death
		sure.findViewById(R.id.w_couponIdLy).performClick();
		Intent choice = shadowOf(sure).getNextStartedActivity();
		// This first choice is built from its intent alone and must still load its one coupon.
		// pickTheOnlyCoupon then opens a second choice to hand back the result.
		ListView coupons = (ListView) open(ChooseCountActivity.class, choice).findViewById(R.id.listViewId_ref);
		waitFor(() -> coupons.getChildCount() == 1);
		pickTheOnlyCoupon(sure);
		// One shirt at 12.50 minus the 5.00 coupon is 7.50.
		assertEquals("7.50", text(sure, R.id.w_payAmountTv));
		type(sure, R.id.w_disCountTv, "5");
		// 5 percent of 7.50 is 0.375, shown with the last half cent dropped.
		assertEquals("0.37", text(sure, R.id.w_payAmountTv));
		type(sure, R.id.w_disCountTv, "101");
		// 101 is out of range, so the pay amount falls back to the undiscounted 7.50 and
		// submission is refused.
		assertEquals("7.50", text(sure, R.id.w_payAmountTv));
		sure.findViewById(R.id.sureBtn).performClick();
		assertEquals("请输入1-99的折扣", ShadowToast.getTextOfLatestToast());
		((EditText) good(sure, "衬衫").findViewById(R.id.sumEt)).setText("");
		// An empty count is zero, and the coupon does not push the pay amount below 0.00.
		assertEquals("0.00", text(sure, R.id.w_totolAmountTv));
		assertEquals("0.00", text(sure, R.id.w_payAmountTv));

		// the shirt row recycled for the trousers, second on the price list, shows and counts theirs
		((EditText) good(sure, "衬衫").findViewById(R.id.sumEt)).setText("2");
		// Passing the shirt row as convertView makes the adapter rebind it to position 1, the
		// trousers.
		View recycled = goods(sure).getAdapter().getView(1, good(sure, "衬衫"), goods(sure));
		assertEquals("0", text(recycled, R.id.sumEt));
		recycled.findViewById(R.id.addBtn).performClick();
		// The two shirts stay counted and the add goes to the trousers: 2 × 12.50 + 1 × 15.00 =
		// 40.00.
		assertEquals("40.00", text(sure, R.id.w_totolAmountTv));
	}
}
