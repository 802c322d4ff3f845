/*
 * Holds the fields of one video or playlist entry in plain mutable state, written through setters
 * and read through getters with no checks or conversions. A new instance has null strings and URL,
 * zero numbers and complete set to false until each value is set.
 */
package com.ixrilio.mmpro.bo;

import java.net.URL;

/**
 * A video or a playlist as read from the YouTube feeds and stored in the videos and playlists
 * tables.
 */
public class VideoMetadata {
	private String contentId;
	private String title;
	private String description;
	private int totalSize;
	private boolean complete;
	private String playlistId;
	private String playlistTitle;
	private int playlistType;
	/**
	 * Kept as a java.net.URL, so a caller must build a well-formed URL before setting it.
	 */
	private URL thumbnailURL;
	private String videoUrl;
	/**
	 * A whole number of seconds held in an int.
	 */
	private int durationInSeconds;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public String getPlaylistTitle() {
		return playlistTitle;
	}

	public void setPlaylistTitle(String playlistTitle) {
		this.playlistTitle = playlistTitle;
	}

	public int getPlaylistType() {
		return playlistType;
	}

	public void setPlaylistType(int playlistType) {
		this.playlistType = playlistType;
	}

	public URL getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(URL thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setDurationInSeconds(int durationInSeconds) {
		this.durationInSeconds = durationInSeconds;
	}
}
