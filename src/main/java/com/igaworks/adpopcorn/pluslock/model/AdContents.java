/*
 * Plain data holder for one card: every field has a setter that stores the value as given, without
 * checks or conversion. Only contentsKey, auth and videoInfo have getters, so the other values can
 * be written but not read back through this class. Nothing here links fields to each other, so
 * filling a card consistently is up to the code that parses the reward list.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * One lock-screen ad card, as parsed from the reward list.
 */
public class AdContents {
	/**
	 * The String fields stay null until their setters run, and a setter passed null stores null,
	 * so a reader of contentsKey or auth must allow for null.
	 */
	private String imageUrl;
	private String impressionUrl;
	private String inHouseDeepLink;
	private String inHouseAuth;
	private String redirectUrl;
	private String contentsKey;
	private String clickReportUrl;
	private String iconImageUrl;
	private String participationStep;
	private String rewardCondition;
	private String packageName;
	private String auth;
	private String campaignName;
	private String pushDescription;
	private String pushTitle;
	private String appName;
	/**
	 * The int fields default to 0 and the booleans to false until set, so an unset value cannot be
	 * told apart from a deliberately set zero or false.
	 */
	private int contentsType;
	private int inHouseType;
	private int viewType;
	private int campaignType;
	private int inhouseEventNo;
	/**
	 * The two long fields keep values beyond the int range exactly as passed to their setters.
	 */
	private long rewardQuantity;
	private long pushValidDateTimeTicks;
	private boolean hasReward;
	private boolean cpmCount;
	private boolean alwaysImp;
	/**
	 * Held by reference: getVideoInfo returns the same object that was set, so changes made
	 * through it show in this card; it is null until setVideoInfo runs.
	 */
	private VideoInfo videoInfo;

	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setImpressionUrl(String impressionUrl) { this.impressionUrl = impressionUrl; }
	public void setInHouseDeepLink(String inHouseDeepLink) { this.inHouseDeepLink = inHouseDeepLink; }
	public void setInHouseAuth(String inHouseAuth) { this.inHouseAuth = inHouseAuth; }
	public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
	public String getContentsKey() { return contentsKey; }
	public void setContentsKey(String contentsKey) { this.contentsKey = contentsKey; }
	public void setClickReportUrl(String clickReportUrl) { this.clickReportUrl = clickReportUrl; }
	public void setIconImageUrl(String iconImageUrl) { this.iconImageUrl = iconImageUrl; }
	public void setParticipationStep(String participationStep) { this.participationStep = participationStep; }
	public void setRewardCondition(String rewardCondition) { this.rewardCondition = rewardCondition; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getAuth() { return auth; }
	public void setAuth(String auth) { this.auth = auth; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
	public void setPushDescription(String pushDescription) { this.pushDescription = pushDescription; }
	public void setPushTitle(String pushTitle) { this.pushTitle = pushTitle; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setContentsType(int contentsType) { this.contentsType = contentsType; }
	public void setInHouseType(int inHouseType) { this.inHouseType = inHouseType; }
	public void setViewType(int viewType) { this.viewType = viewType; }
	public void setCampaignType(int campaignType) { this.campaignType = campaignType; }
	public void setInhouseEventNo(int inhouseEventNo) { this.inhouseEventNo = inhouseEventNo; }
	public void setRewardQuantity(long rewardQuantity) { this.rewardQuantity = rewardQuantity; }
	public void setPushValidDateTimeTicks(long pushValidDateTimeTicks) { this.pushValidDateTimeTicks = pushValidDateTimeTicks; }
	public void setHasReward(boolean hasReward) { this.hasReward = hasReward; }
	public void setCpmCount(boolean cpmCount) { this.cpmCount = cpmCount; }
	public void setAlwaysImp(boolean alwaysImp) { this.alwaysImp = alwaysImp; }
	public VideoInfo getVideoInfo() { return videoInfo; }
	public void setVideoInfo(VideoInfo videoInfo) { this.videoInfo = videoInfo; }
}
