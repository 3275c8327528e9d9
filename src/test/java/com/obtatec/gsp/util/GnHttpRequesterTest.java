/*
 * Drives GnHttpRequester against a loopback FileServer that each test's setUp starts over a fresh
 * temporary folder, so requests are answered from real files and the server keeps the last one it
 * received. setUp points the static GnCommonConfig.sRequestUrl at the server's /gsp path, and the
 * taskTag parameter picks the file under it; tearDown stops the server. The tests check query and
 * body encoding, the no-network error, whole-file fetches, and the success, failure and cancel
 * paths of both app downloads.
 */
package com.obtatec.gsp.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obtatec.gsp.GnException;
import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.dialog.GnDownloadDialog;
import com.obtatec.gsp.result.GnResultCode;
import com.obtatec.gsp.service.account.sdk.listener.IGnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FileServer;

@RunWith(RobolectricTestRunner.class)
public class GnHttpRequesterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * 30000 bytes is more than the server's 8192-byte copy buffer, so a download spans several
	 * reads; Random(1) fills it the same way on each run.
	 */
	private final byte[] apk = new byte[30000];
	private final Map<String, String> params = new LinkedHashMap<>();
	private FileServer server;
	private Context ctx;

	@Before
	public void setUp() throws IOException {
		File root = tmp.newFolder();
		new File(root, "gsp").mkdir();
		// Two lines and no final newline; the tests get them back as "ok\r\n1\r\n", with CRLF
		// after every line.
		Files.write(new File(root, "gsp/login").toPath(), "ok\n1".getBytes());
		new Random(1).nextBytes(apk);
		Files.write(new File(root, "app.apk").toPath(), apk);
		server = FileServer.start(root);
		// Static and shared by all tests, so it is set again before each one;
		// withoutParamsSendsToRequestUrl overwrites it.
		GnCommonConfig.sRequestUrl = server.getUrl() + "/gsp";
		params.put("taskTag", "login");
		// Space, & and = and a non-ASCII character test the encoding: the space becomes +, & and =
		// are escaped, and the character becomes UTF-8 percent bytes, as the assertions expect.
		params.put("a", "1 &=中");
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String url(String path) {
		return server.getUrl() + "/" + path;
	}

	@Test
	public void getSendsParamsAsQuery() throws IOException {
		GnHttpRespons r = new GnHttpRequester().sendGet(ctx, params, Collections.singletonMap("X", "y"));
		assertEquals("ok\r\n1\r\n", r.getContent());
		assertEquals(200, r.code);
		assertEquals("/gsp/login", r.path);
		// taskTag is added to sRequestUrl as a path segment and is also kept in the query, in
		// LinkedHashMap insertion order; the trailing newline is the empty GET body.
		assertEquals("GET /gsp/login?taskTag=login&a=1+%26%3D%E4%B8%AD\n", server.getLastRequest());
	}

	@Test
	public void postSendsParamsAsBody() throws IOException {
		new GnHttpRequester().sendPost(ctx, params);
		// Each pair is prefixed with &, so the body starts with one.
		assertEquals("POST /gsp/login\n&taskTag=login&a=1+%26%3D%E4%B8%AD", server.getLastRequest());
	}

	@Test
	public void withoutParamsSendsToRequestUrl() throws IOException {
		GnCommonConfig.sRequestUrl = url("gsp/login");
		// With no params, the POST goes to sRequestUrl unchanged and has an empty body.
		assertEquals("ok\r\n1\r\n", new GnHttpRequester().sendPost(ctx).getContent());
		assertEquals("POST /gsp/login\n", server.getLastRequest());
	}

	@Test
	public void withoutNetworkThrows() {
		// With no active network, the call throws an IOException whose message is the
		// NOT_CONNECTION result text.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		IOException e = assertThrows(IOException.class, () -> new GnHttpRequester().sendGet(ctx, params));
		assertEquals(GnResultCode.getResult(GnResultCode.NOT_CONNECTION), e.getMessage());
	}

	@Test
	public void saveUrlAs() throws IOException {
		String f = tmp.getRoot() + "/s";
		assertTrue(GnHttpRequester.saveUrlAs(url("app.apk"), f));
		assertArrayEquals(apk, Files.readAllBytes(new File(f).toPath()));
		// A 404 gives false, not an exception.
		assertFalse(GnHttpRequester.saveUrlAs(url("none"), f));
	}

	@Test
	public void getPicData() {
		assertArrayEquals(apk, GnHttpRequester.getPicData(url("app.apk")));
		assertNull(GnHttpRequester.getPicData(url("none")));
	}

	@Test
	public void downloadApp() throws IOException {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GnDownloadDialog d = new GnDownloadDialog(a);
		File f = tmp.newFile();
		// With an empty list the download succeeds and the dialog stays shown at 100.
		assertTrue(GnHttpRequester.downloadApp(a, url("app.apk"), new FileOutputStream(f), f, "G", d, new ArrayList<>(), 1));
		assertArrayEquals(apk, Files.readAllBytes(f.toPath()));
		assertTrue(d.isShowing());
		assertEquals(100, d.getProgress());
		assertEquals("下载成功", shadowOf(d).getMessage().toString());

		for (String path : new String[] {"none", "app.apk"}) {
			f = tmp.newFile();
			// With a list holding 1 and a last argument of 1, even the existing app.apk fails;
			// either way the call returns false, deletes the file and sets a DOWNLOAD_APP_FAILED
			// message.
			assertFalse(GnHttpRequester.downloadApp(a, url(path), new FileOutputStream(f), f, "G", d, Arrays.asList(1), 1));
			assertFalse(f.exists());
			assertTrue(shadowOf(d).getMessage().toString().startsWith(GnResultCode.getResult(GnResultCode.DOWNLOAD_APP_FAILED)));
		}
	}

	@Test
	public void downloadAppForStandalone() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> percents = new ArrayList<>();
		// Held in a one-element array so the anonymous listener can read the flag the test sets
		// later.
		boolean[] cancel = {false};
		IGnDownloadListener l = new IGnDownloadListener() {
			public boolean isCancel() {
				return cancel[0];
			}

			public void onProgressUpdate(int percent) {
				percents.add(percent);
			}
		};
		File f = tmp.newFile();
		assertTrue(GnHttpRequester.downloadAppForStandalone(a, url("app.apk"), new FileOutputStream(f), f, l));
		assertArrayEquals(apk, Files.readAllBytes(f.toPath()));
		assertEquals(100, (int) percents.get(percents.size() - 1));

		cancel[0] = true;
		// Once isCancel returns true, the download throws GnException and deletes its file.
		assertThrows(GnException.class, () -> GnHttpRequester.downloadAppForStandalone(a, url("app.apk"), new FileOutputStream(f), f, l));
		assertFalse(f.exists());
	}
}
