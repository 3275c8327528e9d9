/*
 * Tests DownloadTask against a FileServer serving a 120 KiB file of bytes 1. The test class is the
 * task's DownloadObserver and appends one letter per callback to events: c connecting, r retrying,
 * p progress, f finished, s stopped, d deleted, e error. Each test then compares the callback
 * sequence. Runs are synchronous through task.run(). A DownloadInfo record under key "k" holds
 * stored progress and state, and it can be preset through run(url, total, done).
 */
package com.obtatec.gameservice.download;

import static org.junit.Assert.*;

import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gameservice.utils.ResourceUtils;
import com.obtatec.gameservice.utils.constants.ErrorMessages;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest implements DownloadObserver {
	/**
	 * 120 * 1024 = 122880 bytes.
	 */
	private static final int N = 120 * 1024;
	private static final String URL = "http://download.example/files/a.bin";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FileServer server;
	private String dir;
	private Path file;
	private final StringBuilder events = new StringBuilder();
	private String error;
	/**
	 * Chooses what onProgress does: 3 cancels the task, 6 sets state 6, and any other value does
	 * nothing.
	 */
	private int stopWith;

	@Before
	public void setUp() throws Exception {
		GamePlatformInner.getInstance().init(RuntimeEnvironment.getApplication(), "key",
				GnEFloatingBoxPositionModel.RIGHT_TOP);
		File root = tmp.newFolder("srv");
		new File(root, "files").mkdir();
		byte[] data = new byte[N];
		Arrays.fill(data, (byte) 1);
		Files.write(new File(root, "files/a.bin").toPath(), data);
		server = FileServer.start(root);
		server.useAsHttpProxy();
		dir = tmp.getRoot() + "/dl/";
		file = new File(dir + "a.bin").toPath();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Stores a record first, so the task built from it starts with the stored total and done
	 * bytes.
	 */
	private void run(String url, long total, long done) {
		DownloadInfo.insert(new DownloadInfo("k", total, done, url, dir, "a.bin", -1));
		run(DownloadTask.fromInfo(DownloadInfo.load("k")));
	}

	private void run(DownloadTask task) {
		// Cleared per run so events covers only this run.
		events.setLength(0);
		task.addListener(this);
		task.run();
	}

	private DownloadTask firstDownload(String url) { // no stored record yet
		DownloadTask task = new DownloadTask();
		task.setTaskKey("k");
		task.setUrl(url);
		task.setSaveDir(dir);
		task.setFileName("a.bin");
		return task;
	}

	/**
	 * Fills the local file with bytes 2 so that assertions can tell local bytes from downloaded
	 * ones, which are 1.
	 */
	private void writePart(int size) throws Exception {
		byte[] part = new byte[size];
		Arrays.fill(part, (byte) 2);
		new File(dir).mkdirs();
		Files.write(file, part);
	}

	@Test
	public void newFileDownloadsWholeSavingProgressEvery50K() throws Exception {
		// Saving every 50 KiB over 120 KiB yields three progress callbacks between connect and
		// finish.
		run(firstDownload(URL));
		// each p: the stored progress matched the task's
		assertEquals("crpppf", events.toString());
		byte[] got = Files.readAllBytes(file);
		assertEquals(N, got.length);
		assertEquals(1, got[N - 1]);
		DownloadInfo info = DownloadInfo.load("k");
		assertEquals(N, info.getDownloadedBytes());
		// A finished download leaves state 5 with all N bytes stored.
		assertEquals(5, info.getState());
	}

	@Test
	public void resumeRestartAndComplete() throws Exception {
		// A local file already N bytes long with stored total N finishes without any request:
		// "cf".
		writePart(N);
		run(URL, N, 0);
		assertEquals("cf", events.toString());
		assertNull(server.getLastRequest());

		// stored progress beyond the file's end: resumes where the file ends
		writePart(1000);
		run(URL, N, 5000);
		byte[] got = Files.readAllBytes(file);
		assertEquals(N, got.length);
		// Bytes 0..999 keep the local 2s and bytes from 1000 on come from the server.
		assertEquals(2, got[999]);
		assertEquals(1, got[1000]);
		assertTrue(events.toString().endsWith("f"));

		writePart(1000);
		// With Range ignored, the resume at 1000 gets the whole file again, so it is rewritten
		// from byte 0 and byte 0 becomes 1.
		server.setRangesIgnored(true);
		run(URL, N, 1000);
		got = Files.readAllBytes(file);
		assertEquals(N, got.length);
		assertEquals(1, got[0]);
		assertTrue(events.toString().endsWith("f"));
	}

	@Test
	public void cancelAndStopWhileRunning() throws Exception {
		// cancel() from onProgress ends the run with d after two progress callbacks and removes
		// both the record and the file.
		stopWith = 3;
		run(URL, 0, 0);
		assertEquals("crppd", events.toString());
		assertNull(DownloadInfo.load("k"));
		assertFalse(Files.exists(file));

		// State 6 set from onProgress ends with s and keeps the record at state 6, its stored
		// bytes equal to the partial file size.
		stopWith = 6;
		run(URL, 0, 0);
		assertEquals("crpps", events.toString());
		DownloadInfo info = DownloadInfo.load("k");
		assertEquals(6, info.getState());
		assertEquals(Files.size(file), info.getDownloadedBytes());
		assertTrue(info.getDownloadedBytes() < N);
	}

	@Test
	public void failuresRetryFiveTimesThenReportError() throws Exception {
		// The port is bound and released, so nothing listens on it when the download connects.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// A missing file on the server must report the network-error text, and the closed port the
		// download-error text.
		String[] urls = {URL.replace("a.bin", "x.bin"), "http://127.0.0.1:" + port + "/a.bin"};
		int[] texts = {ErrorMessages.NETWORK_ERROR, ErrorMessages.DOWNLOAD_ERROR};
		for (int i = 0; i < 2; i++) {
			run(firstDownload(urls[i]));
			// Five connect and retry pairs precede the single error callback.
			assertEquals("crcrcrcrcre", events.toString());
			assertEquals(ResourceUtils.getString(texts[i]), error);
		}
	}

	public void onConnecting(DownloadTask t) {
		events.append('c');
	}

	public void onRetrying(DownloadTask t) {
		events.append('r');
	}

	public void onProgress(DownloadTask t) {
		// 'x' marks a progress callback fired before the stored progress matched the task's.
		events.append(DownloadInfo.load("k").getDownloadedBytes() == t.getDownloadedBytes() ? 'p' : 'x');
		if (stopWith == 3) {
			t.cancel();
		} else if (stopWith == 6) {
			t.setState(6);
		}
	}

	public void onFinished(DownloadTask t) {
		events.append('f');
	}

	public void onStopped(DownloadTask t) {
		events.append('s');
	}

	public void onDeleted(DownloadTask t) {
		events.append('d');
	}

	public void onError(DownloadTask t, int type, String message) {
		events.append('e');
		error = message;
	}
}
