/*
 * Drives login from the launcher against the stub server. It covers remembering the user name,
 * sending each account type to its screen, and refusing bad input on its field, with the server's
 * message shown for a wrong password.
 */
package com.gartaro.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void launchShowsLoginWithTheRememberedName() {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// The guide screen finishes itself once it has started login.
		assertTrue(guide.isFinishing());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", text(open(LoginActivity.class, next), R.id.userNameEt));

		login("laundry01", "wash1234");
		// A successful login with the box left as it is stores the name for the next launch.
		assertEquals("laundry01", text(launch(), R.id.userNameEt));

		// The name is filled in from the last login, so only the password is typed; unticking the
		// box should then clear the remembered name.
		LoginActivity login = launch();
		((CheckBox) login.findViewById(R.id.saveUserNameCb)).setChecked(false);
		type(login, R.id.loginPwdEt, "wash1234");
		login.findViewById(R.id.loginBtn).performClick();
		waitForStart(login);
		assertEquals("", text(launch(), R.id.userNameEt));
	}

	@Test
	public void eachUserTypeReachesItsScreen() {
		OrderQueryActivity query = open(OrderQueryActivity.class, login("shop01", "shop1234"));
		assertEquals("鲜果优选网店", text(query, R.id.merNameTv));
		// The merchant name shows at once, but the user name arrives with a later reply, hence the
		// wait.
		waitFor(() -> "王店长".equals(text(query, R.id.userNameTv)));

		for (String[] account : new String[][] { { "laundry01", "wash1234" }, { "helper01", "help1234" } }) {
			// Laundry and helper accounts both reach the wash screen with its top button row
			// shown.
			Intent next = login(account[0], account[1]);
			assertEquals(WashMerActivity.class.getName(), next.getComponent().getClassName());
			WashMerActivity wash = open(WashMerActivity.class, next);
			assertEquals(View.VISIBLE, wash.topBtnLy.getVisibility());
			assertEquals("待收件", wash.topLeftBtn.getText().toString());
			assertEquals("待送件", wash.topRightBtn.getText().toString());
		}
	}

	@Test
	public void badInputIsRefusedOnItsFieldAndAWrongPasswordShowsTheServersMessage() {
		LoginActivity login = launch();
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals("请输入用户名", ((EditText) login.findViewById(R.id.userNameEt)).getError().toString());

		type(login, R.id.userNameEt, "shop01");
		// A three-character password fails the 6 to 16 length rule on its field, and no dialog is
		// opened.
		type(login, R.id.loginPwdEt, "abc");
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals("请输入6-16位登录密码", ((EditText) login.findViewById(R.id.loginPwdEt)).getError().toString());
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.loginPwdEt, "wrong123");
		login.findViewById(R.id.loginBtn).performClick();
		// A well-formed but wrong password reaches the stub; its message comes back as a toast and
		// no screen opens.
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
