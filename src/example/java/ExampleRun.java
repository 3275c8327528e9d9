/*
 * Robolectric builds GameActivity, whose onCreate constructs the channel, registers the activity
 * as MultiSDK's ISDKListener and forwards onCreate to MultiSDK's activity listener. The test then
 * calls the channel in order, answering each dialog through click, which presses a button and
 * drains the main looper. The listener callbacks only print, so the outcome shows in the output
 * rather than in assertions.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.dralevex.sdk.GioneeChannel;
import com.dralevex.sdk.MultiSDK;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.ISDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A game driving the channel: init, login, pay, fcm and exit, answering the prompts as a player. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	public static class GameActivity extends Activity implements ISDKListener {
		GioneeChannel channel;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			// The channel is constructed before the lookup below, and getActivityListener returns
			// only what setActivityListener last stored, so the forwarded onCreate needs that
			// listener to be non-null by then.
			channel = new GioneeChannel(this);
			MultiSDK.getInstance().setListener(this);
			MultiSDK.getInstance().getActivityListener().onCreate(this);
		}

		public void onInitSuccess() { System.out.println("onInitSuccess"); }
		public void onLoginSuccess(UserInfo u) { System.out.println("onLoginSuccess uid=" + u.getUid()); }
		public void onLoginFailed(String msg) { System.out.println("onLoginFailed " + msg); }
		public void onLoginCancel() { System.out.println("onLoginCancel"); }
		public void onPaySuccess(String o, String cp, String ext) { System.out.println("onPaySuccess " + o); }
		public void onPayFailed(String msg) { System.out.println("onPayFailed " + msg); }
		public void onLogoutSuccess() { System.out.println("onLogoutSuccess"); }
		public void onExitSuccess() { System.out.println("onExitSuccess"); }
	}

	/**
	 * Presses a button on whichever AlertDialog was shown last, then idles the main looper so work
	 * the click posted there runs before the next step.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() {
		// The player has accepted the storage permission, so onCreate asks for none.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// setup() takes the activity through creation to resume, so the listener is registered and
		// the channel exists before init is called.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.channel.init(game);

		game.channel.login(game);
		// The prompt's custom view is cast to EditText, so login must have shown a dialog whose
		// view is a text field; the name is typed in before the positive button is pressed.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText("player1");
		click(DialogInterface.BUTTON_POSITIVE);

		// Every field is set, and the extra string is empty rather than null.
		OrderInfo order = new OrderInfo();
		order.setOrderId("order-1");
		order.setProductName("60 钻石");
		order.setMoney("6");
		order.setCpOrderId("cp-1");
		order.setExtString("");
		game.channel.pay(order, game);

		game.channel.fcm(info -> System.out.println("fcm uid=" + info.getUid()
				+ " realName=" + info.isRealName()), game);

		game.channel.exit(game);
		// Confirms the latest dialog once exit has been called.
		click(DialogInterface.BUTTON_POSITIVE);
	}
}
