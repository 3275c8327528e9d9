/*
 * Tests the daily sign-in screen. DailySignActivity loads the days from api/Sdk_Webcheckin/getMine
 * through the FileServer proxy and fills sign_items, keeping the loading view visible while no
 * data is present. Tapping a day opens its gift dialog. itemStates binds DailySignItem values to
 * one DailySignItemView and checks which corner icon and gift icon are shown.
 */
package com.obtatec.gamesdk.business.usercenter.daily_sign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.ImageView;
import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gamesdk.floatwindow.res.R;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import standin.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DailySignTest {

    @Before
    public void setUp() {
        GamePlatformInner.getInstance().init(RuntimeEnvironment.getApplication(), "k", null);
    }

    /**
     * Builds the activity, checks its title and first stat log, then polls for up to about 5 s
     * until exactly `days` items are present. The loading view must be visible only when days is
     * 0.
     */
    static ViewGroup open(int days) throws Exception {
        DailySignActivity a = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        assertEquals("每日签到", a.getTitle());
        assertEquals("签到: 访问签到页面", ShadowLog.getLogsForTag("Statis").get(0).msg);
        ViewGroup list = a.findViewById(R.id.sign_items);
        for (int i = 0; i < 100 && list.getChildCount() != days; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(days, list.getChildCount());
        assertEquals(days == 0, a.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void showsTheSignDays() throws Exception {
        Path root = Files.createTempDirectory("sign");
        FileServer server = FileServer.start(root.toFile());
        server.useAsHttpProxy();
        try {
            open(0); // no data (404): the loading view stays
            // Written after the first open, so the next open reads these two days.
            Files.writeString(Files.createDirectories(root.resolve("api/Sdk_Webcheckin")).resolve("getMine"),
                    "[{\"day\":1,\"state\":\"2\",\"hasDateCorner\":true,\"imageUrl\":\"\"},"
                            + "{\"day\":2,\"state\":\"4\",\"hasDateCorner\":false,\"imageUrl\":\"\"}]");
            open(2).getChildAt(1).performClick();
            // Tapping day 2 opens a dialog titled for day 2's gift.
            assertEquals("第2天签到礼物", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        } finally {
            server.stop();
        }
    }

    DailySignItemView view;

    /**
     * A cornerRes of 0 means the corner icon must be hidden; otherwise its drawable must come from
     * that resource. gift gives the expected gift icon visibility.
     */
    void bind(int day, String state, boolean corner, int cornerRes, boolean gift) {
        DailySignItem item = new DailySignItem();
        item.day = day;
        item.state = state;
        item.hasDateCorner = corner;
        view.bindData(item);
        ImageView icon = view.findViewById(R.id.cornor_icon);
        assertEquals(cornerRes != 0, icon.getVisibility() == View.VISIBLE);
        if (cornerRes != 0) {
            assertEquals(cornerRes, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(gift, view.findViewById(R.id.sign_gift_icon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void itemStates() {
        view = (DailySignItemView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.gn_daily_sign_item, null);
        // State "2" with a corner shows the finished corner and no gift.
        bind(1, "2", true, R.drawable.gn_usercenter_sign_status_finish, false);
        bind(1, "4", false, 0, true);
        // State "4" shows the gift; with a corner, day 3 uses the day-3 date drawable, while state
        // "1" shows neither icon.
        bind(3, "4", true, R.drawable.gn_usercenter_sign_date_3, true);
        bind(3, "1", false, 0, false);
    }
}
