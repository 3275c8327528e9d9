package com.obtatec.account.sdk.core.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.gamesdk.floatwindow.res.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CustomActionBarViewTest {
	int clicks;
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void titleBackAndPrompt() {
		View bar = new CustomActionBarView(a, "标题", () -> clicks++, true, "app9");
		assertEquals("标题", ((TextView) bar.findViewById(R.id.gn_action_bar_title)).getText());
		bar.findViewById(R.id.gn_action_bar_back).performClick();
		assertEquals(1, clicks);
		bar.findViewById(R.id.gn_action_bar_prompt).performClick();
		IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, s.requestCode);
		assertEquals(SDKAccountChangeActivity.class.getName(), s.intent.getComponent().getClassName());
		assertEquals("app9", s.intent.getStringExtra("app_id"));
	}

	@Test
	public void lightDarkPromptIsBack() {
		new CustomActionBarView(a, "t", () -> clicks++, true).findViewById(R.id.gn_action_bar_prompt).performClick();
		new CustomActionBarView(a, "t", () -> clicks++, false).findViewById(R.id.gn_action_bar_prompt).performClick();
		assertEquals(2, clicks);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void changeScreen() {
		Activity s = Robolectric.buildActivity(SDKAccountChangeActivity.class,
				new Intent().putExtra("app_id", "x")).setup().get();
		s.findViewById(R.id.gn_action_bar_back).performClick();
		assertTrue(s.isFinishing());
	}
}
