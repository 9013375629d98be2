package com.brarotro.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.brarotro.common.net.FileDownLoadManager;
import com.brarotro.common.util.DataCheckUtil;
import com.brarotro.common.util.ReadStausHelp;
import com.brarotro.common.util.ValidateFormatWatcher;
import com.gartaro.business.AppTestBase;
import com.gartaro.eshop.commonview.CountDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTestBase {

	private static EditText field(Activity activity, String text) {
		EditText editText = new EditText(activity);
		editText.setText(text);
		return editText;
	}

	private static String error(EditText editText) {
		return editText.getError() == null ? null : editText.getError().toString();
	}

	@Test
	public void formChecksShowTheirHintsOnTheFieldOrAsAToast() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText cvn = field(activity, "12");
		assertFalse(DataCheckUtil.checkCvn(cvn));
		assertEquals("请输入卡背面3位安全码", error(cvn));
		assertTrue(DataCheckUtil.checkCvn(field(activity, "123")));

		assertFalse(DataCheckUtil.checkPhone(activity, "2380000000"));
		assertEquals("请输入正确的预留手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(DataCheckUtil.checkUserName(field(activity, "1380000000"), false));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(DataCheckUtil.checkUserName(field(activity, "13800000000"), false));

		EditText validity = field(activity, "13/30");
		assertFalse(DataCheckUtil.checkValidate(validity));
		assertEquals("请输入正确的有效期(月/年)", error(validity));
		assertFalse(DataCheckUtil.checkValidate(field(activity, "01/20")));
		assertTrue(DataCheckUtil.checkValidate(field(activity, "12/99")));

		EditText identity = field(activity, "11010119900101123");
		assertFalse(DataCheckUtil.checkIdentity(identity, ""));
		assertEquals("请输入18位的身份证号", error(identity));
		assertTrue(DataCheckUtil.checkIdentity(field(activity, "11010119900101123X"), ""));

		EditText money = field(activity, "1.234");
		assertFalse(DataCheckUtil.checkMoneyAmount(money, 500000, 100));
		assertEquals("请输入1-5000以内的金额", error(money));
		assertFalse(DataCheckUtil.checkMoneyAmount(field(activity, "0.99"), 500000, 100));
		assertTrue(DataCheckUtil.checkMoneyAmount(field(activity, "12.5"), 500000, 100));
	}

	@Test
	public void countdownDisablesTheButtonAndRestoresIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button button = new Button(activity);
		button.setText("x");
		int colour = button.getCurrentTextColor();
		new CountDown().getTime(button, CountDown.COUNTTIME_REGISTER);
		assertFalse(button.isEnabled());
		waitFor(() -> "60".equals(button.getText().toString()));
		assertEquals(Color.parseColor("#ffacadb0"), button.getCurrentTextColor());
		waitFor(() -> button.isEnabled(), 70000);
		assertEquals("获取验证码", button.getText().toString());
		assertEquals(colour, button.getCurrentTextColor());
	}

	@Test
	public void downloadWritesTheFileWithProgressAndReportsTheOutcome() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> outcomes = new ArrayList<>();
		List<Integer> progress = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper(), message -> outcomes.add(message.what));
		File file = new File(activity.getCacheDir(), "picture.png");
		new FileDownLoadManager(activity, file.getPath(), progress::add, handler, null)
				.execute(stub.url().replace("/app", "/img/a.png"));
		waitFor(() -> outcomes.size() == 1);
		assertEquals(1, (int) outcomes.get(0));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertEquals("PNG", new String(bytes, 1, 3));

		new FileDownLoadManager(activity, file.getPath(), progress::add, handler, null)
				.execute("http://127.0.0.1:1/none.png");
		waitFor(() -> outcomes.size() == 2);
		assertEquals(0, (int) outcomes.get(1));
	}

	@Test
	public void storedStatusSurvivesAndActivitiesAreTrackedUntilDestroyed() {
		ActivityController<BaseActivityManage> first = Robolectric.buildActivity(BaseActivityManage.class).setup();
		BaseActivityManage second = Robolectric.buildActivity(BaseActivityManage.class).setup().get();
		assertTrue(BaseActivityManage.currentActivityList.contains(first.get()));
		second.moveActivityByClass((Class) BaseActivityManage.class);
		assertTrue(first.get().isFinishing());
		first.destroy();
		assertFalse(BaseActivityManage.currentActivityList.contains(first.get()));

		ReadStausHelp status = new ReadStausHelp("orders", second);
		status.setReaded("7");
		status.flushData();
		assertTrue(new ReadStausHelp("orders", second).getIsReaded("7"));
		assertFalse(new ReadStausHelp("orders", second).getIsReaded("8"));

		EditText expiry = field(second, "");
		expiry.addTextChangedListener(new ValidateFormatWatcher());
		expiry.append("0");
		expiry.append("2");
		assertEquals("02/", expiry.getText().toString());
	}
}
