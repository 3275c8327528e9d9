/*
 * Checks CustomActionBarView: the title text, the back button calling the given callback, and the
 * prompt button. In the five-argument form, which takes an app id, the prompt starts
 * SDKAccountChangeActivity for a result. In the four-argument form it acts as back. The last test
 * drives a whole account switch: it logs in through GioneeChannel by answering the account dialog,
 * opens the change screen from the bar, and checks that blank input is refused, a new name changes
 * the uid and cancel keeps it. Dialog buttons are clicked and then the main looper is idled so
 * that posted work completes before assertions.
 */
package com.obtatec.account.sdk.core.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dralevex.sdk.GioneeChannel;
import com.dralevex.sdk.MultiSDK;
import com.dralevex.sdk.SDKAdpater;
import com.dralevex.sdk.interfaces.ISDKListener;
import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.gamesdk.floatwindow.res.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class CustomActionBarViewTest {
	/**
	 * Counts back-callback runs; JUnit makes a new instance per test, so it starts at 0 each time.
	 */
	int clicks;
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void titleBackAndPrompt() {
		View bar = new CustomActionBarView(a, "标题", () -> clicks++, true, "app9");
		assertEquals("标题", ((TextView) bar.findViewById(R.id.gn_action_bar_title)).getText());
		bar.findViewById(R.id.gn_action_bar_back).performClick();
		assertEquals(1, clicks);
		bar.findViewById(R.id.gn_action_bar_prompt).performClick();
		// The prompt must start for a result with request code 1 and pass the app id as the
		// "app_id" extra.
		IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, s.requestCode);
		assertEquals(SDKAccountChangeActivity.class.getName(), s.intent.getComponent().getClassName());
		assertEquals("app9", s.intent.getStringExtra("app_id"));
	}

	@Test
	public void lightDarkPromptIsBack() {
		// With either boolean value, the four-argument prompt runs the back callback: two clicks
		// give 2 and no activity is started.
		new CustomActionBarView(a, "t", () -> clicks++, true).findViewById(R.id.gn_action_bar_prompt).performClick();
		new CustomActionBarView(a, "t", () -> clicks++, false).findViewById(R.id.gn_action_bar_prompt).performClick();
		assertEquals(2, clicks);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void changeScreenSwitchesAccount() {
		// A proxy that returns null for every method gives MultiSDK a listener that ignores all
		// callbacks during login.
		MultiSDK.getInstance().setListener((ISDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ISDKListener.class}, (p, m, args) -> null));
		// With auto login off, login(a) leaves an account dialog that answer() fills in.
		SDKAdpater.getInstance().isAutoLogin = false;
		GioneeChannel channel = new GioneeChannel(a);
		channel.login(a);
		answer("ann");
		String ann = MultiSDK.getInstance().getUserInfo().getUid();

		Activity s = openScreen();
		// A blank answer is refused with a toast and the change screen stays open.
		answer(" ");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		// A new account finishes the screen with RESULT_OK, and the next login yields a uid
		// different from ann's.
		answer("ben");
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
		channel.login(a);
		String ben = MultiSDK.getInstance().getUserInfo().getUid();
		assertNotEquals(ann, ben);

		s = openScreen();
		// The negative button finishes with RESULT_CANCELED and leaves the logged-in uid as ben's.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
		channel.login(a);
		assertEquals(ben, MultiSDK.getInstance().getUserInfo().getUid());
	}

	/**
	 * Robolectric records a started activity but does not launch it, so the change activity is
	 * built here from the recorded intent.
	 */
	private Activity openScreen() {
		new CustomActionBarView(a, "t", () -> {}, true, "app9").findViewById(R.id.gn_action_bar_prompt).performClick();
		return Robolectric.buildActivity(SDKAccountChangeActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * Types the account into the latest alert dialog's view and presses its positive button.
	 */
	private void answer(String account) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(account);
		click(prompt, DialogInterface.BUTTON_POSITIVE);
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the main-thread work posted by the click before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
