/*
 * Fetches YouTube JSON feeds over HTTP and turns their entries into VideoMetadata lists. getVideos
 * picks the video feed by type, either a playlist or a user's uploads. getPlaylists joins a user's
 * playlists with the channels the user subscribes to. Each path downloads one feed with
 * getPlaylistData and hands the text to a parser. The parsers return an empty list for a null or
 * blank feed and stop at the first JSON error, keeping the entries already parsed, and the entries
 * from getPlaylists carry a playlist id and type that can be passed back to getVideos.
 */
package com.ixrilio.mmpro;

import android.util.Log;

import com.ixrilio.mmpro.bo.VideoMetadata;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * this class parse json file for given youtube playlist
 */
public class YTPlayList
{
	private static final String LOG_TAG = "YTPlayList";
	public static final int	PLAYLIST_TYPE_PLAYLIST	= 0;
	public static final int	PLAYLIST_TYPE_UPLOADS	= 1;
	
	/**
	 * Each video or playlist parse sets this to the feed's start index plus its items per page, so
	 * 1 and 25 give 26. Every such parse overwrites it.
	 */
	int startIndex = 0;
	
	/**
	 * Fetch videos in a Youtube playlist into an ArrayList
	 * 
	 * @param playlistId
	 * 		- Username for uploads, playlistId for playlists
	 * @param type
	 * 		- User Uploads or Playlists
	 * @return
	 * 		- List of VideoMetadata from the json Feed
	 */
	public ArrayList<VideoMetadata> getVideos(String playlistId, int type){
		// Any type other than the two constants gives an empty list without sending a request.
		return type  == PLAYLIST_TYPE_PLAYLIST ? getVideosFromPlaylist(playlistId):
			type == PLAYLIST_TYPE_UPLOADS ? getUploads(playlistId):
				new ArrayList<VideoMetadata>();
	}
	
	/**
	 * downloadJsonFile from YouTube Playlist link and  parse to VideoMetadata 
	 * 
	 * @param playlistId
	 * @return list of VideoMetadata
	 */
	private ArrayList<VideoMetadata> getVideosFromPlaylist(String playlistId){
		StringBuffer sb = new StringBuffer();
		// The id becomes a path segment, and the query asks for the feed as JSON.
		sb.append(playlistId).append("?");
		sb.append("alt=json&v=2");
		sb.append("&format=6");
		
		String url = "http://gdata.youtube.com/feeds/api/playlists/" + sb.toString();
		String feed = getPlaylistData(url);
		return getMetadataFromFeedForVideos(feed, playlistId);
	}
	
	/**
	 * Get the playlists for this user *AND* the lists to which the user is subscribed
	 * 
	 * @param userId
	 */
	public ArrayList<VideoMetadata> getPlaylists(String userId){
		String url = "https://gdata.youtube.com/feeds/api/users/" + userId + "/playlists?alt=json";
		String feed = getPlaylistData(url);
		ArrayList<VideoMetadata> playlists = getMetadataFromFeedForPlaylists(feed);
		// Subscriptions are appended after the user's own playlists. Each one carries the
		// subscribed username as its playlist id, with the uploads type.
		playlists.addAll(getSubscriptions(userId));
		return playlists;
	}
	
	/**
	 * Get the uploads for a User
	 * @param userId
	 * 		- Youtube username
	 */
	private ArrayList<VideoMetadata> getUploads(String userId){
		String url = "https://gdata.youtube.com/feeds/api/users/" + userId + "/uploads?alt=json";
		String feed = getPlaylistData(url);
		// The user id is stored as each video's playlist id, which matches how subscriptions name
		// their uploads list.
		return getMetadataFromFeedForVideos(feed, userId);
	}

	private ArrayList<VideoMetadata> getMetadataFromFeedForVideos(String feed, String playlistId)
	{
		ArrayList<VideoMetadata> searchResult = new ArrayList<VideoMetadata>();

		if (feed != null && !feed.trim().equals(""))
		{
			try
			{
				// Each getJSONObject call throws when its key is missing, so a feed without
				// openSearch$startIndex yields an empty list.
				JSONObject jobj = new JSONObject(feed);
				startIndex = jobj.getJSONObject("feed").getJSONObject("openSearch$startIndex").getInt("$t") + 
					jobj.getJSONObject("feed").getJSONObject("openSearch$itemsPerPage").getInt("$t");
				JSONArray entryArray =
						jobj.getJSONObject("feed").getJSONArray("entry");
				// The feed title is copied onto every video as its playlist title.
				String playlistTitle = jobj.getJSONObject("feed").getJSONObject("title").getString("$t");
				
				JSONObject entry, mediaGroup, mediaTitle, mediaDescription, mediaDuration, mediaThumbnail;
				if (entryArray != null)
				{
					String contentId, title, description, contentUrl;
					int duration;
					URL thumbnailURL;
					for (int i = 0; i < entryArray.length(); i++) {
						entry = entryArray.getJSONObject(i);
						VideoMetadata vsrObj = new VideoMetadata();
						contentId = entry.getJSONObject("id").getString("$t");

						mediaGroup = entry.getJSONObject("media$group");
						// get the thumnail url
						mediaThumbnail =mediaGroup.getJSONArray("media$thumbnail").getJSONObject(1);
						mediaTitle = mediaGroup.getJSONObject("media$title");
						mediaDescription = mediaGroup.getJSONObject("media$description");

						mediaDuration = mediaGroup.getJSONObject("yt$duration");
						duration = Integer.parseInt(mediaDuration.getString("seconds"));

						// The id read from the entry's id field is replaced here by the v
						// parameter of the first link's href. For a query "v=abc&f=1" that is
						// "abc", and an href without v gives null.
						contentId = 
								entry
								.getJSONArray("link")
								.getJSONObject(0)
								.getString("href");

						contentId = getUrlParameters(contentId).get("v");
						contentUrl = null;

						// A malformed thumbnail URL is logged and leaves null, so the video is
						// still added.
						thumbnailURL = null;
						try
						{
							thumbnailURL = 
									new URL(mediaThumbnail.getString("url"));
						} catch (MalformedURLException e)
						{
							e.printStackTrace();
						}

						title = mediaTitle.getString("$t");
						description = mediaDescription.getString("$t");

						vsrObj.setContentId(contentId);
						vsrObj.setTitle(title);
						vsrObj.setThumbnailURL(thumbnailURL);
						vsrObj.setDescription(description);
						vsrObj.setVideoUrl(contentUrl);
						vsrObj.setDurationInSeconds(duration);
						vsrObj.setPlaylistId(playlistId);
						vsrObj.setPlaylistTitle(playlistTitle);
						searchResult.add(vsrObj);
					}
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return searchResult;
	}
	
	private ArrayList<VideoMetadata> getMetadataFromFeedForPlaylists(String feed)
	{
		ArrayList<VideoMetadata> searchResult = new ArrayList<VideoMetadata>();

		if (feed != null && !feed.trim().equals(""))
		{
			try
			{
				JSONObject jobj = new JSONObject(feed);
				startIndex = jobj.getJSONObject("feed").getJSONObject("openSearch$startIndex").getInt("$t") + 
					jobj.getJSONObject("feed").getJSONObject("openSearch$itemsPerPage").getInt("$t");
				JSONArray entryArray =
						jobj.getJSONObject("feed").getJSONArray("entry");
				// title first holds the feed title and is then overwritten for each entry, so the
				// feed title is not stored on any playlist.
				String title = jobj.getJSONObject("feed").getJSONObject("title").getString("$t");
				
				JSONObject entry, mediaGroup, mediaThumbnail;
				if (entryArray != null)
				{
					String description, contentId;
					URL thumbnailURL;
					for (int i = 0; i < entryArray.length(); i++) {
						entry = entryArray.getJSONObject(i);
						// Playlist entries use yt$playlistId as their id, and the content id read
						// below is not stored.
						String id = entry.getJSONObject("yt$playlistId").getString("$t");
						VideoMetadata vsrObj = new VideoMetadata();
						contentId = entry.getJSONObject("id").getString("$t");

						mediaGroup = entry.getJSONObject("media$group");
						// get the thumnail url
						mediaThumbnail =mediaGroup.getJSONArray("media$thumbnail").getJSONObject(1);
						// Unlike video entries, the title and description come from the entry
						// itself rather than from media$group.
						JSONObject mediaTitle = entry.getJSONObject("title");
						JSONObject mediaDescription = entry.getJSONObject("yt$description");
						
						thumbnailURL = null;
						try
						{
							thumbnailURL = 
									new URL(mediaThumbnail.getString("url"));
						} catch (MalformedURLException e)
						{
							e.printStackTrace();
						}

						title = mediaTitle.getString("$t");
						description = mediaDescription.getString("$t");

						vsrObj.setTitle(title);
						vsrObj.setThumbnailURL(thumbnailURL);
						vsrObj.setDescription(description);
						vsrObj.setPlaylistId(id);
						vsrObj.setPlaylistType(PLAYLIST_TYPE_PLAYLIST);
						searchResult.add(vsrObj);
					}
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return searchResult;
	}
	
	private String getPlaylistData(String url){
		String response = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Only the connection timeout is set, at 25000 ms.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
				25000);

		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		try
		{
			Log.d(LOG_TAG, "Send Search youtube query .." + url);
			// BasicResponseHandler returns the body only for a status below 300 and throws
			// otherwise. An error status, like a network failure, is therefore logged and leaves
			// response null.
			response = httpclient.execute(new HttpGet(url), responseHandler);
		} catch (ClientProtocolException e)
		{
			Log.e(LOG_TAG, "error while sending search query", e);
		} catch (SocketException e)
		{
			Log.e(LOG_TAG, "error while sending search query", e);
		} catch (IOException e)
		{
			Log.e(LOG_TAG, "error while sending search query", e);
		}
		// The connection manager is shut down after every request, so each call uses a fresh
		// client.
		httpclient.getConnectionManager().shutdown();
		return response;
	}
	
	/**
	 * Decodes the query after the first '?'. Text after a second '?' is dropped, a repeated key
	 * keeps its last value, each value is cut at its next '=', and a parameter without '=' is
	 * skipped. Example: "a?v=x%20y&t=1" gives v="x y" and t="1".
	 */
	public static Map<String, String> getUrlParameters(String url) {
        Map<String, String> params = new HashMap<String, String>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            String query = urlParts[1];
            for (String param : query.split("&")) {
                String[] pair = param.split("=");
                if (pair.length < 2) {
                    continue;
                }
                try
				{
					String key = URLDecoder.decode(pair[0], "UTF-8");
					String value = URLDecoder.decode(pair[1], "UTF-8");

					params.put(key, value);
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
            }
        }
        return params;
    }
	
	/**
	 * Get the subscriptions/favorite channels for the given user
	 * @param userId
	 */
	private ArrayList<VideoMetadata> getSubscriptions(String userId){
		String url = "https://gdata.youtube.com/feeds/api/users/" + userId + "/subscriptions?alt=json";
		String json = getPlaylistData(url);
		ArrayList<VideoMetadata> subscriptions = extractSubscriptions(json);
		return subscriptions;
	}

	/**
	 * 
	 * @param feed
	 * 		- json String to be read
	 * @return
	 * 		- List of youtube subscriptions in a VideoMetadata object - only title and userID are filled in
	 */
	private ArrayList<VideoMetadata> extractSubscriptions(String feed) {
		ArrayList<VideoMetadata> subscriptions = new ArrayList<VideoMetadata>();
		if (feed != null && !feed.trim().equals(""))
		{
			try
			{
				JSONObject jobj = new JSONObject(feed);
				// No paging fields are read here, so startIndex is left unchanged.
				JSONArray entryArray =
						jobj.getJSONObject("feed").getJSONArray("entry");

				
				JSONObject entry;
				if (entryArray != null)
				{
					String title, playlistId;
					for (int i = 0; i < entryArray.length(); i++) {
						VideoMetadata vim = new VideoMetadata();
						entry = entryArray.getJSONObject(i);
						// A subscription's username goes into playlistId with the uploads type, so
						// getVideos later fetches that user's uploads. No thumbnail or description
						// is set.
						playlistId = entry.getJSONObject("yt$username").getString("$t");
						title = entry.getJSONObject("title").getString("$t");
						vim.setPlaylistId(playlistId);
						vim.setTitle(title);
						vim.setPlaylistType(PLAYLIST_TYPE_UPLOADS);
						subscriptions.add(vim);
					}
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return subscriptions;
	}
}
