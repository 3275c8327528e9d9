/*
 * Tests FloatingWindowService. On create it goes foreground, registers an accelerometer listener
 * and logs an activity stat over time. On start it adds window views whose icons show only while
 * four static flags allow it and the process is in the foreground. A shake while hidden shows the
 * icons and vibrates, and checkWash starts one background scan thread. Time is advanced on the
 * paused main looper, window views are read from the shadow window manager, and stats come from
 * the "Statis" log tag.
 */
package com.obtatec.gsp.floatingwindow;

import static android.app.ActivityManager.RunningAppProcessInfo.*;
import static android.os.Looper.getMainLooper;
import static com.obtatec.gsp.floatingwindow.FloatingWindowService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gamesdk.floatwindow.res.ResTable;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import standin.FileServer;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<FloatingWindowService> controller =
            Robolectric.buildService(FloatingWindowService.class);

    @Before
    public void setUp() {
        GamePlatformInner.getInstance().init(app, "key", GnEFloatingBoxPositionModel.RIGHT_TOP);
        // Default for each test: logged in, in the hall, not in the background and not hidden, so
        // icons can show.
        setFlags(true, true, false, false);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static void setFlags(boolean login, boolean hall, boolean back, boolean hide) {
        setGameLoginFlag(login);
        setLoginGameHall(hall);
        setFloatViewStatusBackground(back);
        setFloatViewStatusHide(hide);
    }

    private List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private long icons() {
        // ImageViews are the icons: 2 while shown, 0 while hidden.
        return views().stream().filter(v -> v instanceof ImageView).count();
    }

    private static long events(String event) {
        return ShadowLog.getLogsForTag("Statis").stream().filter(i -> i.msg.endsWith(event)).count();
    }

    private static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sets a static field to null through reflection and returns it for later reads.
     */
    private static Field cleared(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
        return field;
    }

    private ShadowSensorManager sensors() {
        return shadowOf(app.getSystemService(SensorManager.class));
    }

    @Test
    public void stopsItselfWithoutAppContext() throws Exception {
        // Without a GamePlatformInner instance, the start command makes the service stop itself.
        cleared(GamePlatformInner.class, "sInstance");
        assertTrue(shadowOf(controller.create().startCommand(0, 1).get()).isStoppedBySelf());
        idleFor(1); // no focus check runs without managers
    }

    @Test
    public void createRunsForegroundListensAndCounts() {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertEquals(ResTable.Ids.floatingServiceRes,
                shadowOf(controller.create().get()).getLastForegroundNotification().getSmallIcon().getResId());
        assertEquals(1, sensors().getListeners().size());
        // After 61 seconds of looper time the activity stat has been logged twice.
        idleFor(61);
        assertEquals(2L, events("用户处于活动状态"));
    }

    @Test
    public void startShowsWindowsUntilDestroyed() {
        controller.create().startCommand(0, 1);
        idleFor(0);
        // Start adds three views, the first placed at RIGHT|TOP to match RIGHT_TOP from setUp.
        assertEquals(3, views().size());
        assertEquals(Gravity.RIGHT | Gravity.TOP,
                ((WindowManager.LayoutParams) views().get(0).getLayoutParams()).gravity);
        controller.destroy();
        // Destroy removes every view within two seconds.
        idleFor(2);
        assertEquals(0, views().size());
    }

    @Test
    public void showsOnlyIfAllHoldLogsChanges() {
        controller.create().startCommand(0, 1);
        // Rounds 0 to 4 each break one condition: login, hall, background flag, hidden flag, and
        // the process importance. Rounds 5 and 6 meet every condition and show 2 icons.
        for (int i = 0; i < 7; i++) {
            setFlags(i != 0, i != 1, i == 2, i == 3);
            RunningAppProcessInfo p = new RunningAppProcessInfo("p", android.os.Process.myPid(), null);
            p.importance = i == 4 ? IMPORTANCE_BACKGROUND : IMPORTANCE_FOREGROUND;
            shadowOf(app.getSystemService(ActivityManager.class))
                    .setProcesses(Collections.singletonList(p));
            idleFor(1);
            assertEquals(i > 4 ? 2L : 0L, icons());
        }
        // Only the changes are logged: two returns to the foreground and one move to the
        // background.
        assertEquals(2L, events("回到前台"));
        assertEquals(1L, events("退到后台"));
    }

    @Test
    public void shakeWhileHiddenShowsAndVibrates() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors().addSensor(sensor);
        setFloatViewStatusHide(true);
        controller.create().startCommand(0, 1);
        // 9.8 is plain gravity and shows nothing; 40 counts as a shake.
        for (float a : new float[] {9.8f, 40f}) {
            idleFor(0);
            assertEquals(0L, icons());
            sensors().sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(sensor, new float[] {0, a, 0}).setTimestamp(1).build());
        }
        idleFor(0);
        assertEquals(2L, icons());
        // The shake vibrates for 300 ms.
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void checkWashStartsOneTaskForItsType() throws Exception {
        // The static task is reset so a thread left by another test does not count.
        Field task = cleared(FloatingWindowService.class, "washScanTask");
        FileServer server = FileServer.start(new File("none"));
        server.useAsHttpProxy();
        // Type 1 starts no task, type 0 starts one, and a second type-0 call keeps the same
        // thread, so only "a" is posted.
        checkWash(1, "x");
        assertNull(task.get(null));
        checkWash(0, "a");
        Thread first = (Thread) task.get(null);
        checkWash(0, "b");
        assertSame(first, task.get(null));
        first.join(5000);
        server.stop();
        // The server records the POST with body "a" sent to the wash scan API.
        assertEquals("POST http://games.example/api/wash/scan\na", server.getLastRequest());
    }
}
