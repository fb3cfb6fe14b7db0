/*
 * Data holder for a card's video ad; every field has a setter that stores the value as given, but
 * only videoUrl has a getter, so the rest cannot be read back through this class.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * Video ad data of a card.
 */
public class VideoInfo {
	private int adType;
	/**
	 * averageRating is a double while numberOfDownloads is a String, so the download count is kept
	 * in whatever text form setNumberOfDownloads receives.
	 */
	private double averageRating;
	private String clickAction;
	private String description;
	private String iconImageUrl;
	private String landscapeImageUrl;
	private String name;
	private String numberOfDownloads;
	private String redirectUrl;
	/**
	 * getVideoUrl returns null until setVideoUrl runs, so a reader has to handle a video whose URL
	 * was never set.
	 */
	private String videoUrl;
	private String contentsKey;
	private String auth;
	private int playType;
	/**
	 * The int fields default to 0 and autoRedirect to false when never set.
	 */
	private boolean autoRedirect;

	public void setAdType(int adType) { this.adType = adType; }
	public void setAverageRating(double averageRating) { this.averageRating = averageRating; }
	public void setClickAction(String clickAction) { this.clickAction = clickAction; }
	public void setDescription(String description) { this.description = description; }
	public void setIconImageUrl(String iconImageUrl) { this.iconImageUrl = iconImageUrl; }
	public void setLandscapeImageUrl(String landscapeImageUrl) { this.landscapeImageUrl = landscapeImageUrl; }
	public void setName(String name) { this.name = name; }
	public void setNumberOfDownloads(String numberOfDownloads) { this.numberOfDownloads = numberOfDownloads; }
	public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
	public String getVideoUrl() { return videoUrl; }
	public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
	public void setContentsKey(String contentsKey) { this.contentsKey = contentsKey; }
	public void setAuth(String auth) { this.auth = auth; }
	public void setPlayType(int playType) { this.playType = playType; }
	public void setAutoRedirect(boolean autoRedirect) { this.autoRedirect = autoRedirect; }
}
