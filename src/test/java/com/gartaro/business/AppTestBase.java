package com.gartaro.business;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.net.HttpManagerJson;
import com.gartaro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts a fresh stub server for each test and drives screens the way the app joins them. */
public abstract class AppTestBase {
	protected StubServer stub;

	@Before
	public void startStub() throws Exception {
		stub = StubServer.start(0);
		HttpManagerJson.serverUrl = stub.url();
		UserInfo.getInstantce().clearInfo();
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** Runs what is queued on the main looper: replies, clicks, layout. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, as replies arrive from the stub. */
	protected static void waitFor(BooleanSupplier condition) {
		waitFor(condition, 15000);
	}

	protected static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent waitForStart(Activity activity) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The launcher activity of the manifest, which forwards to login. */
	protected static LoginActivity launch() {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		return open(LoginActivity.class, shadowOf(guide).getNextStartedActivity());
	}

	/** From the launcher to the screen that login opens. */
	protected static Intent login(String name, String password) {
		LoginActivity login = launch();
		type(login, R.id.userNameEt, name);
		type(login, R.id.loginPwdEt, password);
		login.findViewById(R.id.loginBtn).performClick();
		return waitForStart(login);
	}

	/** The shown row of the list whose view idField shows that text, or null. */
	protected static View row(ListView list, int idField, String value) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(idField) != null && value.equals(text(row, idField))) {
				return row;
			}
		}
		return null;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of every TextView under root, in order. */
	static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		if (root instanceof TextView) {
			sb.append(((TextView) root).getText()).append('\n');
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
