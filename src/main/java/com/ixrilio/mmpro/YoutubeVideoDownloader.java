/*
 * Processes requests on a background thread with its own Looper, one message at a time, each
 * naming a YouTube content id. For each id it loads the mobile watch page to collect cookies, then
 * loads the same page with ajax=1 and reads a stream URL from its JSON reply. It then either
 * stores only the video's total size or appends the rest of the video to a file in the video
 * directory. Callers post messages through the static msgHandler, and getTotleSize posts a size
 * request only for ids that are not already pending. contentQueue holds the pending ids, and
 * RefreshTimer reloads the visible video list after each change and every 5 seconds during a
 * download.
 */
package com.ixrilio.mmpro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixrilio.mmpro.db.MMDbAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class YoutubeVideoDownloader extends Thread {
	private static final String YOUTUBE_REQUEST_COOKIE_KEY = "Cookie";
	private static final String YOUTUBE_RESPONSE_COOKIE_KEY = "Set-Cookie";
	private static final String YOUTUBE_USER_AGENT_KEY = "User-Agent";
	private static YoutubeVideoDownloader instance = null;
	private static final String LOG_TAG = "YoutubeVideoDownloader";
	private static final String YOUTUBE_URL = "http://m.youtube.com/watch?v=";
	private static final String YOUTUBE_USER_AGENT_VALUE = "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16";
	public static final int GET_VIDEO_SIZE=0;
	public static final int DOWNLOAD_VIDEO=1;
	/**
	 * Ids are added by getTotleSize and removed by downloadVideo, so each pending size request is
	 * posted once.
	 */
	private static  List<String> contentQueue=Collections.synchronizedList(new ArrayList<String>());//contains content ids whose size in process
	/**
	 * Assigned in run() on the new thread, so it stays null until that thread has prepared its
	 * Looper.
	 */
	public static Handler msgHandler; 
	private Context ctx;
	static MMDbAdapter dbAdapter;
	private Timer timer;
	/**
	 * The thread starts as soon as the single instance is built.
	 */
	private YoutubeVideoDownloader(Context ctx){
		this.ctx=ctx;
		dbAdapter=MMDbAdapter.getInstance(ctx);
		start();//starts video download thread;
	}
	/**
	 * Lazy singleton: only the first caller's Context is kept, and it also sets the static
	 * dbAdapter that getTotleSize needs.
	 */
	public static YoutubeVideoDownloader getInstance(Context ctx){
		if(instance==null){
			instance=new YoutubeVideoDownloader(ctx);
		}
		return instance;
	}
	@Override
	public void run() {
		// prepare must come before the Handler is created so the handler binds to this thread's
		// queue; loop blocks, so super.run is reached only after the looper quits.
		Looper.prepare();
		msgHandler=new YoutubeHandler();
		Looper.loop();
		super.run();
	}
	/**
	 * 
	 * @param contentId
	 * downloads video from youtube and saves into video directory.
	 * @param getOnlySize
	 * just request for headers and returns video size. no download
	 * entry for this will not exist.
	 */
    private void downloadVideo(String contentId,boolean getOnlySize){
    	/* obtaining Cookie for downloading from user agent**/
    	
			RandomAccessFile file=null;
			InputStream is=null;
			try {
				String youtubeurl=YOUTUBE_URL + URLEncoder.encode(contentId,"UTF-8");
				URLConnection conn=new URL(youtubeurl).openConnection();
				conn.setRequestProperty(YOUTUBE_USER_AGENT_KEY, YOUTUBE_USER_AGENT_VALUE);
				conn.setRequestProperty("Accept-Language", "en-US");
				List<String> cookieList = new ArrayList<String>();
				// Walks the response headers by index until both key and value are null; only the
				// first segment of each Set-Cookie is kept, so "a=1; path=/" becomes "a=1".
				for(int i=0;;i++)
				{
				    String headerName = conn.getHeaderFieldKey(i);
				    String headerValue = conn.getHeaderField(i);

				    if (headerName == null && headerValue == null)
				    {
				        // No more headers
				        break;
				    }

				    if (YOUTUBE_RESPONSE_COOKIE_KEY.equalsIgnoreCase(headerName))
				    {
				    	cookieList.add(headerValue.split(";\\s*")[0]);
				    }
				}
				// The page body itself is not needed; only its cookies are used.
				InputStream fis = conn.getInputStream();
				fis.close();
				
				/* Retrieving Video URL using obtained Cookie**/
				
				URL ajaxurl = new URL(youtubeurl+"&ajax=1");

				URLConnection ajaxconn = ajaxurl.openConnection();
				String cookiesToBePassed="";
				for (Iterator<String> itr = cookieList.iterator(); itr
						.hasNext();) {
					String cookieValue = itr.next();
					// ["a=1","b=2"] becomes "a=1; b=2; "; with no cookies an empty Cookie header
					// is sent.
					cookiesToBePassed=cookiesToBePassed+cookieValue+"; ";
				}
				ajaxconn.setRequestProperty(YOUTUBE_REQUEST_COOKIE_KEY, cookiesToBePassed);
				ajaxconn.setRequestProperty(YOUTUBE_USER_AGENT_KEY, YOUTUBE_USER_AGENT_VALUE);
				InputStream in = ajaxconn.getInputStream();
				BufferedReader bufIn=new BufferedReader(new InputStreamReader(in));
				String jsonResponse = bufIn.readLine();
				String hqUrl=null;
				in.close();
				try{
					// Text before the first "{" is dropped before parsing; if there is no "{",
					// substring(-1) throws, the catch swallows it, and hqUrl stays null.
					jsonResponse=jsonResponse.substring(jsonResponse.indexOf("{"));
					JSONObject jobj=new JSONObject(jsonResponse);
					// optString gives "" for a missing key, so a blank hq_stream_url falls back to
					// stream_url.
					hqUrl=jobj.getJSONObject("content").getJSONObject("video").optString("hq_stream_url");
					
					if(hqUrl==null||hqUrl.trim().equals("")){
					hqUrl=jobj.getJSONObject("content").getJSONObject("video").optString("stream_url");
					}
				}
				catch(Exception ignore){
					ignore.printStackTrace();
				}
				// With no usable URL, the video's row is deleted and the list is refreshed at
				// once.
				if(hqUrl==null||hqUrl.trim().equals("")){
					dbAdapter.deleteVideo(contentId);
					new RefreshTimer().run();
					return;
				}
			
				/* fetching video data using stream url obtained from above step*/
				
				int ByteWritten=0;
				URLConnection dwcon=new URL(hqUrl).openConnection();
				dwcon.setRequestProperty(YOUTUBE_REQUEST_COOKIE_KEY, cookiesToBePassed);
				dwcon.setRequestProperty(YOUTUBE_USER_AGENT_KEY, YOUTUBE_USER_AGENT_VALUE);		
				// Opened "rw" so earlier bytes are kept; the current length becomes the resume
				// offset.
				file=new RandomAccessFile(Utils.getVideoDir(ctx)+File.separator+contentId+".avi","rw");
				long chunkStart=file.length();
				// Size-only requests send no Range, so the content length is the whole video.
				if(!getOnlySize){
				dwcon.setRequestProperty("Range", "bytes="+chunkStart+"-");
				}
				is = dwcon.getInputStream();
				file.seek(chunkStart);
				// A ranged request's content length counts only the bytes from the offset onward, so
				// the offset is added back to store the whole video's size.
				int totalSize=dwcon.getContentLength()+(getOnlySize?0:(int)chunkStart);
				// With 300 bytes already on disk and a reported length of 700, a size of 1000 is
				// stored.
				dbAdapter.updateVideoTotalSize(contentId, totalSize);
				Log.d(LOG_TAG,"contentID = "+contentId+", total size = "+totalSize);
				new RefreshTimer().run();//Refreshes the video list
				// The id leaves the pending queue as soon as its size is stored, before any
				// download starts.
				contentQueue.remove(contentId);
					if(getOnlySize){
						return;
					}
			// The file already holds every byte, so there is nothing to fetch.
			if(file.length()==totalSize){
					return;
				}
			  timer=new Timer();//This timer updates list in every 5 sec interval
				// The first refresh comes after 5 seconds and then repeats every 5 seconds until
				// the finally block cancels the timer.
				timer.schedule(new RefreshTimer(), 5000,5000);
				byte[] buf = new byte[1024]; 
				// Copies the stream in 1 KB chunks from the seek position until the end of the
				// stream.
				while(true){
					int ByteRead=is.read(buf);
					if (ByteRead == -1)
						break;
					file.write(buf, 0, ByteRead);
					ByteWritten += ByteRead;
				}							
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				// A failed request leaves the queue too, so a later size query can ask again.
				contentQueue.remove(contentId);
				try {
					if(is!=null){
						is.close();
					}
					if(file!=null){
						file.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs on every path, early returns included, so the list always shows the final
				// state.
				new RefreshTimer().run();
				if(timer!=null){
					timer.cancel();
				}
			}
    }

	
   /**
    * Skips ids that are already pending or whose stored size is above zero; otherwise it queues a
    * GET_VIDEO_SIZE message and marks the id as pending.
    */
   public static void getTotleSize(String contentId){
	   if(!contentQueue.contains(contentId)){
		   if(dbAdapter.getVideoDetails(contentId).getTotalSize()>0){
			   return;
		   }else{
	   Message msg=new Message();
	   msg.what=GET_VIDEO_SIZE;
	   msg.obj=contentId;
	   msgHandler.sendMessage(msg);
	   contentQueue.add(contentId);
		   }
	   }
   }
	/**
	 * Runs on the downloader thread, so requests are handled in order and a long download delays
	 * any queued size lookups.
	 */
	class YoutubeHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			boolean isGetSize=false;
			String contentId=(String) msg.obj;
			Log.d(LOG_TAG,"contentid = "+contentId);
			// Any other what value leaves isGetSize false and so starts a full download.
			switch (msg.what) {
			case GET_VIDEO_SIZE:
				isGetSize=true;
				break;
			case DOWNLOAD_VIDEO:
				isGetSize=false;
				break;
			}
			downloadVideo(contentId, isGetSize);
		}
		
	}
	
	/**
	 * Posts to VideoLectures.mHandler so the cursor swap runs on that handler's thread, whether
	 * the task is scheduled or its run() is called directly.
	 */
	class RefreshTimer extends TimerTask{

		@Override
		public void run() {
			Runnable r=new Runnable() {
				
				@Override
				public void run() {
					VideoLectures.videoAdapter.changeCursor(dbAdapter.getCursorToVideoList(VideoLectures.playlistId));	
				}
			};
			VideoLectures.mHandler.post(r);
		}
		
	}
}
