package com.ixrilio.mmpro;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrilio.mmpro.bo.VideoMetadata;
import com.ixrilio.mmpro.db.MMDbAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.YouTubeStandIn;

import static com.ixrilio.mmpro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The video lectures against the YouTube stand-in on this machine (ports 80 and 443). */
@RunWith(RobolectricTestRunner.class)
public class VideoLecturesTest {

	private static File channels;

	@Before
	public void setUp() throws Exception {
		newDevice(500);
		if (channels == null) {
			channels = Files.createTempDirectory("channels").toFile();
			video("examplechannel/Materia_Medica_Lectures/aconite_lecture.avi", 60000);
			video("examplechannel/Materia_Medica_Lectures/belladonna_lecture.avi", 40000);
			video("examplechannel/Materia_Medica_Lectures/withdrawn_lecture.avi", 1000);
			video("examplechannel/Organon_Lectures/organon_intro.avi", 3000);
			video("keynotes_channel/Keynotes/pulsatilla_keynotes.avi", 2000);
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png",
					new File(channels, "examplechannel/Materia_Medica_Lectures/aconite_lecture.png"));
			Files.write(new File(channels, "examplechannel/subscriptions").toPath(), "keynotes_channel\n".getBytes());
			new YouTubeStandIn(channels).start(new File(System.getProperty("javax.net.ssl.trustStore")),
					System.getProperty("javax.net.ssl.trustStorePassword").toCharArray(), 80, 443);
		}
	}

	private static File video(String path, int size) throws Exception {
		File file = new File(channels, path);
		file.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** The row of that title, bound afresh as the list's refresh does. */
	private static View row(ListView list, String title) {
		((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Whether this process holds the file open. */
	private static boolean isOpen(File file) {
		try {
			for (File fd : new File("/proc/self/fd").listFiles()) {
				if (fd.getCanonicalPath().equals(file.getCanonicalPath())) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static VideoMetadata stored(String contentId) {
		return MMDbAdapter.getInstance(null).getVideoDetails(contentId);
	}

	@Test
	public void lecturesAreListedCachedWithProgressResumedAndPlayed() throws Exception {
		MateriaMedica menu = startMenu();
		menu.findViewById(R.id.video_lectures_button_id).findViewById(R.id.glass_button_image).performClick();
		Playlists playlists = follow(menu, Playlists.class);
		ListView playlistList = (ListView) playlists.findViewById(R.id.video_list_layout_id);
		waitFor("the playlists", 10000, () -> playlistList.getCount() == 3);
		assertNotNull(row(playlistList, "Organon Lectures"));
		assertNotNull(row(playlistList, "Activity of: keynotes_channel"));
		assertNotNull(playlistList.getItemAtPosition(0));
		row(playlistList, "Materia Medica Lectures").performClick();

		VideoLectures lectures = follow(playlists, VideoLectures.class);
		ListView list = (ListView) lectures.findViewById(R.id.video_list_layout_id);
		waitFor("the videos and their sizes", 10000, () -> list.getCount() == 3
				&& stored("aconite_lecture").getTotalSize() == 60000 && stored("withdrawn_lecture").getTotalSize() == 1000);

		// Thumbnails: a decoded one is kept; one the server lacks leaves no file, so it is fetched
		// again next time.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor("the thumbnails", 10000, () -> tasks.getCompletedTaskCount() == tasks.getTaskCount());
		File thumbnails = new File(Utils.getThumbnailDir(lectures));
		assertTrue(new File(thumbnails, "aconite_lecture").length() > 0);
		assertTrue(new File(thumbnails, "Materia_Medica_Lectures").length() > 0);
		assertFalse(new File(thumbnails, "withdrawn_lecture").exists());
		assertFalse(new File(thumbnails, "Organon_Lectures").exists());

		View aconite = row(list, "aconite lecture");
		assertEquals("60000 bytes", ((TextView) aconite.findViewById(R.id.description)).getText().toString());
		assertEquals(View.GONE, aconite.findViewById(R.id.play_button_id).getVisibility());
		assertEquals(View.VISIBLE, aconite.findViewById(R.id.cache_button_id).getVisibility());

		// Cache: the whole file arrives in the app's video folder, complete at 100 %.
		aconite.findViewById(R.id.cache_button_id).performClick();
		File cached = new File(Utils.getVideoDir(lectures), "aconite_lecture.avi");
		byte[] source = Files.readAllBytes(new File(channels, "examplechannel/Materia_Medica_Lectures/aconite_lecture.avi").toPath());
		waitFor("the download", 10000, () -> cached.length() == source.length);
		assertArrayEquals(source, Files.readAllBytes(cached.toPath()));
		waitFor("the file to be closed", 5000, () -> !isOpen(cached));
		aconite = row(list, "aconite lecture");
		assertEquals(100, ((ProgressBar) aconite.findViewById(R.id.video_progress_bar_id)).getProgress());
		assertTrue(stored("aconite_lecture").isComplete());
		assertEquals(View.GONE, aconite.findViewById(R.id.cache_button_id).getVisibility());

		// Play sends the cached file to a video player.
		aconite.findViewById(R.id.play_button_id).performClick();
		Intent play = shadowOf(lectures).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(Uri.fromFile(cached), play.getData());

		// A download cut off at 15000 bytes: past 10 % play shows; caching again resumes it.
		File belladonna = new File(Utils.getVideoDir(lectures), "belladonna_lecture.avi");
		byte[] whole = Files.readAllBytes(new File(channels, "examplechannel/Materia_Medica_Lectures/belladonna_lecture.avi").toPath());
		Files.write(belladonna.toPath(), Arrays.copyOf(whole, 15000));
		View partial = row(list, "belladonna lecture");
		assertEquals(37, ((ProgressBar) partial.findViewById(R.id.video_progress_bar_id)).getProgress());
		assertEquals(View.VISIBLE, partial.findViewById(R.id.play_button_id).getVisibility());
		partial.findViewById(R.id.cache_button_id).performClick();
		waitFor("the resumed download", 10000, () -> belladonna.length() == whole.length);
		assertArrayEquals(whole, Files.readAllBytes(belladonna.toPath()));
		waitFor("the stored size", 5000, () -> stored("belladonna_lecture").getTotalSize() == 40000);
		assertEquals(100, ((ProgressBar) row(list, "belladonna lecture").findViewById(R.id.video_progress_bar_id)).getProgress());
		assertTrue(stored("belladonna_lecture").isComplete());

		// A video the server no longer knows is dropped from the list.
		new File(channels, "examplechannel/Materia_Medica_Lectures/withdrawn_lecture.avi").delete();
		row(list, "withdrawn lecture").findViewById(R.id.cache_button_id).performClick();
		waitFor("the withdrawn video to go", 10000, () -> list.getCount() == 2);
		assertNull(stored("withdrawn_lecture"));
	}

	@Test
	public void feedsGivePlaylistsSubscriptionsAndUploads() throws Exception {
		YTPlayList youtube = new YTPlayList();
		ArrayList<VideoMetadata> playlists = youtube.getPlaylists("examplechannel");
		assertEquals(3, playlists.size());
		assertEquals("Materia_Medica_Lectures", playlists.get(0).getPlaylistId());
		assertEquals(YTPlayList.PLAYLIST_TYPE_PLAYLIST, playlists.get(1).getPlaylistType());
		assertEquals("keynotes_channel", playlists.get(2).getPlaylistId());
		assertEquals(YTPlayList.PLAYLIST_TYPE_UPLOADS, playlists.get(2).getPlaylistType());
		assertEquals(26, youtube.startIndex);

		ArrayList<VideoMetadata> uploads = youtube.getVideos("keynotes_channel", YTPlayList.PLAYLIST_TYPE_UPLOADS);
		assertEquals(1, uploads.size());
		assertEquals("pulsatilla_keynotes", uploads.get(0).getContentId());
		assertEquals("keynotes_channel", uploads.get(0).getPlaylistId());
		assertEquals("Uploads by keynotes_channel", uploads.get(0).getPlaylistTitle());

		assertTrue("an unknown user gives nothing", youtube.getPlaylists("nobody").isEmpty());
		assertTrue("an unknown type asks nothing", youtube.getVideos("examplechannel", 7).isEmpty());
	}

	@Test
	public void urlParametersAreDecodedFromTheFirstQuery() {
		Map<String, String> params = YTPlayList.getUrlParameters("http://m.youtube.com/watch?v=x%20y&feature=a&v=z");
		assertEquals("z", params.get("v"));
		assertEquals("a", params.get("feature"));
		assertEquals("abc", YTPlayList.getUrlParameters("watch?v=abc=def?t=1").get("v"));
		assertTrue(YTPlayList.getUrlParameters("http://m.youtube.com/watch").isEmpty());
		assertEquals("abc", YTPlayList.getUrlParameters("watch?feature&v=abc").get("v"));
		assertEquals("x y", YTPlayList.getUrlParameters("a?v=x%20y").get("v"));
	}
}
