/*
 * Robolectric tests for shared helpers: form checks and their hints, the code countdown, file
 * download with progress, session-ending server replies, reading a texted code, chunked stream
 * reading, activity tracking, stored read status and the expiry watcher. Network tests use the
 * stub from AppTestBase or small local servers from serve. waitFor idles the main looper until the
 * replies land.
 */
package com.brarotro.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.brarotro.common.net.FileDownLoadManager;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.HttpManagerJson;
import com.brarotro.common.net.NetListenerWithSessionTimeOut;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.DataCheckUtil;
import com.brarotro.common.util.ReadStausHelp;
import com.brarotro.common.util.SmsHelper;
import com.brarotro.common.util.StringUtil;
import com.brarotro.common.util.ValidateFormatWatcher;
import com.gartaro.business.AppTestBase;
import com.gartaro.eshop.commonview.CountDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTestBase {

	/**
	 * The EditText has no parent layout; only its text is set.
	 */
	private static EditText field(Activity activity, String text) {
		EditText editText = new EditText(activity);
		editText.setText(text);
		return editText;
	}

	/**
	 * Null when no error is set, so tests can tell a missing hint from an empty one.
	 */
	private static String error(EditText editText) {
		return editText.getError() == null ? null : editText.getError().toString();
	}

	/** A server on 127.0.0.1 that answers every request with these bytes, chunked when told no length. */
	private static HttpServer serve(byte[] bytes, boolean withLength) throws IOException {
		// Port 0 lets the system choose a free port; backlog 0 keeps the default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// In this server a length of 0 means chunked, while -1 would mean no body at all.
			exchange.sendResponseHeaders(200, withLength ? bytes.length : 0);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(bytes);
			}
		});
		server.start();
		return server;
	}

	private static String address(HttpServer server) {
		// Uses the port actually bound, since the server asked for port 0.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The phone's message store as SmsHelper reads it: the one received message that a test puts in. */
	public static class Inbox extends ContentProvider {
		/**
		 * Static so a test can set it while Robolectric owns the provider instance; query reads it
		 * at call time, so it must be set before the change is announced.
		 */
		static String body;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "address", "person", "body", "date", "type" });
			cursor.addRow(new Object[] { 1, "10690000", null, body, System.currentTimeMillis(), 1 });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void formChecksShowTheirHintsOnTheFieldOrAsAToast() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText cvn = field(activity, "12");
		assertFalse(DataCheckUtil.checkCvn(cvn));
		// The CVN check puts its hint on the field itself.
		assertEquals("请输入卡背面3位安全码", error(cvn));
		assertTrue(DataCheckUtil.checkCvn(field(activity, "123")));

		// The phone checks report by toast instead; ten digits fail and eleven pass.
		assertFalse(DataCheckUtil.checkPhone(activity, "2380000000"));
		assertEquals("请输入正确的预留手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(DataCheckUtil.checkUserName(field(activity, "1380000000"), false));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(DataCheckUtil.checkUserName(field(activity, "13800000000"), false));

		EditText validity = field(activity, "13/30");
		// Month 13 fails the format, an expired card fails the date test, and a far-off year
		// passes.
		assertFalse(DataCheckUtil.checkValidate(validity));
		assertEquals("请输入正确的有效期(月/年)", error(validity));
		assertFalse(DataCheckUtil.checkValidate(field(activity, "01/20")));
		assertTrue(DataCheckUtil.checkValidate(field(activity, "12/99")));

		EditText identity = field(activity, "11010119900101123");
		// Seventeen digits fail; seventeen digits plus X pass.
		assertFalse(DataCheckUtil.checkIdentity(identity, ""));
		assertEquals("请输入18位的身份证号", error(identity));
		assertTrue(DataCheckUtil.checkIdentity(field(activity, "11010119900101123X"), ""));

		EditText money = field(activity, "1.234");
		// A third decimal fails, an amount under the hinted lower bound of 1 fails, and 12.5
		// passes.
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
		// The button is disabled as soon as counting starts.
		assertFalse(button.isEnabled());
		waitFor(() -> "60".equals(button.getText().toString()));
		assertEquals(Color.parseColor("#ffacadb0"), button.getCurrentTextColor());
		// Allows 70 seconds, rather than the default 15, for the count to run out.
		waitFor(() -> button.isEnabled(), 70000);
		assertEquals("获取验证码", button.getText().toString());
		// Finishing restores the text colour read before counting.
		assertEquals(colour, button.getCurrentTextColor());
	}

	@Test
	public void downloadWritesTheFileWithProgressAndReportsTheOutcome() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> outcomes = new ArrayList<>();
		List<Integer> progress = new ArrayList<>();
		// Collects message.what from the download on the main looper; the test expects 1 for
		// success and 0 for failure.
		Handler handler = new Handler(Looper.getMainLooper(), message -> outcomes.add(message.what));
		File file = new File(activity.getCacheDir(), "picture.png");
		// Points at an image on the stub by replacing its /app path.
		new FileDownLoadManager(activity, file.getPath(), progress::add, handler, null)
				.execute(stub.url().replace("/app", "/img/a.png"));
		waitFor(() -> outcomes.size() == 1);
		assertEquals(1, (int) outcomes.get(0));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		byte[] bytes = Files.readAllBytes(file.toPath());
		// A PNG file has the letters PNG at bytes 1 to 3, so this shows a PNG was written.
		assertEquals("PNG", new String(bytes, 1, 3));

		// Port 1 on the loopback is expected to refuse the connection and give a failure message.
		new FileDownLoadManager(activity, file.getPath(), progress::add, handler, null)
				.execute("http://127.0.0.1:1/none.png");
		waitFor(() -> outcomes.size() == 2);
		assertEquals(0, (int) outcomes.get(1));

		// with no length given, the file still comes whole and no percentage is made up
		progress.clear();
		HttpServer chunked = serve(bytes, false);
		File copy = new File(activity.getCacheDir(), "copy.png");
		new FileDownLoadManager(activity, copy.getPath(), progress::add, handler, null).execute(address(chunked));
		waitFor(() -> outcomes.size() == 3);
		chunked.stop(0);
		assertEquals(1, (int) outcomes.get(2));
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
		assertEquals("[]", progress.toString());
	}

	@Test
	public void repliesThatEndTheSessionGoToTheSessionHandlingInsteadOfSuccess() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> calls = new ArrayList<>();
		UmpHttpController controller = new UmpHttpController(activity);
		controller.setNetListener(new NetListenerWithSessionTimeOut() {
			@Override
			public void onRequestSuccess(HttpManager.QueuedRequest qr) {
				calls.add("success");
			}

			@Override
			public void onRequestFailure(HttpManager.QueuedRequest qr) {
				calls.add("failure");
			}

			@Override
			public void onSessionTimeOut(HttpManager.QueuedRequest qr) {
				calls.add("timed out");
			}

			@Override
			public void onSessionKickLine(HttpManager.QueuedRequest qr) {
				calls.add("kicked out");
			}
		});
		// Per the assertions below, the first code must reach onSessionTimeOut and the second
		// onSessionKickLine, and neither may reach onRequestSuccess.
		for (String code : new String[] { "00152000", "00152999" }) {
			HttpServer server = serve(("<reply><retCode>" + code + "</retCode></reply>").getBytes(StandardCharsets.UTF_8), true);
			// The controller posts to this static URL, which AppTestBase resets to the stub before
			// each test.
			HttpManagerJson.serverUrl = address(server);
			// A final copy of the count lets the lambda wait for exactly one new callback.
			final int before = calls.size();
			controller.httpRequest(1, new ArrayList<>(), false, "bsmApp1502");
			waitFor(() -> calls.size() > before);
			server.stop(0);
		}
		assertEquals("[timed out, kicked out]", calls.toString());
		// The kick-out case shows a toast whose text begins with a space.
		assertEquals(" 您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTextedCodeIsWrittenIntoTheFieldThatAskedForIt() {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText code = field(activity, "");
		SmsHelper.autoGetValidate(activity, code);
		Inbox.body = "您的验证码是482913，5分钟内有效";
		// Announcing the change is expected to make the helper read the inbox again.
		activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		waitFor(() -> "482913".equals(code.getText().toString()));
	}

	@Test
	public void textReadInChunksKeepsCharactersThatStraddleTwoChunks() throws IOException {
		// 2000 three-byte characters: the first 4096-byte chunk ends inside the 1366th
		byte[] bytes = "衣".repeat(2000).getBytes();
		// getBytes and new String share the default charset, so the comparison holds; the
		// three-byte split needs that charset to be UTF-8.
		assertEquals(new String(bytes), StringUtil.stream2String(new ByteArrayInputStream(bytes), -1));
	}

	@Test
	public void storedStatusSurvivesAndActivitiesAreTrackedUntilDestroyed() {
		// Kept as a controller so this activity can be destroyed later.
		ActivityController<BaseActivityManage> first = Robolectric.buildActivity(BaseActivityManage.class).setup();
		BaseActivityManage second = Robolectric.buildActivity(BaseActivityManage.class).setup().get();
		assertTrue(BaseActivityManage.currentActivityList.contains(first.get()));
		// Expected to finish the tracked activities of that class, first among them.
		second.moveActivityByClass(BaseActivityManage.class);
		assertTrue(first.get().isFinishing());
		first.destroy();
		// Destroying is what removes an activity from the static list.
		assertFalse(BaseActivityManage.currentActivityList.contains(first.get()));

		ReadStausHelp status = new ReadStausHelp("orders", second);
		status.setReaded("7");
		status.flushData();
		// A new helper that reads the flag proves flushData stored it, not just the old object's
		// memory.
		assertTrue(new ReadStausHelp("orders", second).getIsReaded("7"));
		assertFalse(new ReadStausHelp("orders", second).getIsReaded("8"));

		EditText expiry = field(second, "");
		expiry.addTextChangedListener(new ValidateFormatWatcher());
		// Typing the two month digits is expected to add the slash.
		expiry.append("0");
		expiry.append("2");
		assertEquals("02/", expiry.getText().toString());
	}
}
