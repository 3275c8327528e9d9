/*
 * Tests UserRankingView, the ranking dialog content. set() feeds one host entry plus ranked rows,
 * and the assertions read the podium, the row list, the host panel and the join button. Network
 * access goes through a FileServer that serves a temp directory and acts as HTTP proxy, so avatar
 * loads and the rule and ranking calls read files written under root. await polls while idling the
 * main looper until asynchronous results arrive. setUp initialises GamePlatformInner and
 * CoreManager before inflating the layout.
 */
package com.obtatec.gamesdk.business.usercenter.billboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.*;
import android.os.Looper;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.widget.*;
import com.obtatec.gamesdk.business.core.*;
import com.obtatec.gamesdk.business.usercenter.billboard.UserRankingView.RankingEntry;
import com.obtatec.gamesdk.floatwindow.res.R;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import standin.FileServer;

@RunWith(RobolectricTestRunner.class)
public class UserRankingViewTest {
    /**
     * Served by the server: a request path such as api/Sdk_Rank/getRule is answered from the same
     * relative file.
     */
    Path root;
    FileServer server;
    UserRankingView view;
    ViewGroup rows;

    @Before
    public void setUp() throws Exception {
        GamePlatformInner.getInstance().init(RuntimeEnvironment.getApplication(), "k", null);
        CoreManager.getInstance();
        view = (UserRankingView) LayoutInflater.from(Robolectric.buildActivity(Activity.class).setup().get())
                .inflate(R.layout.gn_usercenter_rank_dialog, null);
        rows = view.findViewById(R.id.list);
        root = Files.createTempDirectory("rank");
        server = FileServer.start(root.toFile());
        // Requests to the example hosts used below are answered from root, such as i.example/a.png
        // from root/a.png.
        server.useAsHttpProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tries up to 100 times 50 ms, about 5 s, idling the main looper each round so results posted
     * from worker threads get delivered, then fails if done is still false.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds n+1 entries: index 0 is the host with hostRank, and the rest are n1..nn with ranks
     * 1..n. The host is removed and passed on its own. For example, set(5, 5) gives host n0 at
     * rank 5 and entries n1..n5.
     */
    void set(int hostRank, int n) {
        List<RankingEntry> list = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            RankingEntry e = new RankingEntry();
            e.name = "n" + i;
            e.rank = i == 0 ? hostRank : i;
            e.avatarUrl = "http://i.example/a.png";
            list.add(e);
        }
        view.setRankingData(list.remove(0), list);
    }

    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsPodiumRowsAndHost() throws Exception {
        // A real image from the resources is served as the avatar so that it decodes.
        Files.copy(Paths.get("src/main/res/drawable/gn_usercenter_sign_date_1.png"), root.resolve("a.png"));
        set(5, 5);
        // Ranks 1 to 3 fill the podium, so the rows hold n4 and n5 and child 1 is n5.
        assertEquals("n3", text(R.id.name_third));
        assertEquals("n5", ((TextView) rows.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        for (int i = 0; i < 2; i++) { // stripes: 50% and 70% black
            assertEquals(i == 0 ? 0x80000000 : 0xB3000000, ((ColorDrawable) rows.getChildAt(i).getBackground()).getColor());
        }
        ImageView avatar = view.findViewById(R.id.avatar_host);
        Drawable first = avatar.getDrawable();
        // The first-place icon is a placeholder until the download ends; await waits until the
        // drawable has been replaced.
        assertEquals(R.drawable.gn_first_ranking_icon, shadowOf(first).getCreatedFromResId());
        await(() -> avatar.getDrawable() != first);
        // clearRanking must remove every row.
        view.clearRanking();
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void hostPanelAndRowCount() {
        view = new UserRankingView(view.getContext()); // made in code, not from a layout
        // The view was replaced, so the row container is looked up again.
        rows = view.findViewById(R.id.list);
        set(999, 3);
        // Host rank 999 hides the host panel.
        assertEquals(View.GONE, view.findViewById(R.id.panel_host).getVisibility());
        set(31, 10);
        assertEquals("30名以外", text(R.id.ranking_host));
        assertEquals(7, rows.getChildCount());
        set(30, 2);
        assertEquals("第30名", text(R.id.ranking_host));
        assertEquals(View.GONE, view.findViewById(R.id.panel_podium).getVisibility());
        assertEquals(0, rows.getChildCount());
        Spanned name = (Spanned) ((TextView) view.findViewById(R.id.name_host)).getText();
        // The host name is a Spanned whose colour span starts at index 2.
        assertEquals(2, name.getSpanStart(name.getSpans(0, 4, ForegroundColorSpan.class)[0]));
    }

    /**
     * The first setActionInfo argument is the id sent in requests: click(1) queries id 5 and
     * click(4) queries id 8. The method clicks join and returns the dialog it opened.
     */
    Dialog click(int type) {
        view.setActionInfo(type + 4, type, "周榜", 12, "http://act.example/x");
        view.findViewById(R.id.join_ranking).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void joinButtonRunsTheAction() throws Exception {
        Path api = Files.createDirectories(root.resolve("api/Sdk_Rank"));
        Files.writeString(api.resolve("getRule"), "{\"rule\":\"R\"}");
        Files.writeString(api.resolve("getRanking"), "{\"list\":[{},{},{},{}]}");
        // Type 1 opens a dialog whose first content child shows the rule text loaded from getRule.
        TextView rule = (TextView) ((ViewGroup) click(1).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.join_ranking).getVisibility());
        assertEquals("什么是排行榜", text(R.id.join_ranking));
        assertEquals("看看谁刚刚登上了周榜", text(R.id.name_host));
        await(() -> rule.getText().toString().equals("R"));
        assertTrue(server.getLastRequest().contains("getRule?id=5"));
        ViewGroup list = click(4).findViewById(R.id.list);
        // Type 4 opens a ranking list, and the four served entries yield one list row.
        await(() -> list.getChildCount() == 1);
        assertTrue(server.getLastRequest().contains("getRanking?id=8"));
        // Type 3 relabels the button and opens the action URL as the data of a started activity;
        // type 2 starts an ACTION_MAIN intent.
        click(3);
        assertEquals("立即参与", text(R.id.join_ranking));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("http://act.example/x", shadowOf(app).getNextStartedActivity().getDataString());
        click(2);
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
    }
}
