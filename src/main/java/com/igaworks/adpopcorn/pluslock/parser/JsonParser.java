/*
 * Turns server JSON response strings into model objects for the lock-screen reward feature. Each
 * public method is static, builds a fresh model, copies only the keys present in the response and
 * catches parse failures. Most of them return a default or partly filled model on failure, but
 * parseContentsConfig returns null. parseRewardList is the main path: it walks a JSON array of ad
 * entries, parses a nested campaign-info text, keeps or drops each entry by checking installed
 * packages through PackageManager, and skips install-type entries whose app is already present. No
 * state is shared between calls.
 */
package com.igaworks.adpopcorn.pluslock.parser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.igaworks.adpopcorn.pluslock.util.Logger;
import com.igaworks.adpopcorn.pluslock.model.AdContents;
import com.igaworks.adpopcorn.pluslock.model.ContentsConfig;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.model.RewardConfig;
import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.model.VideoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Returns an empty ResultModel for null input. Each setter runs as soon as its key is read, so
	 * if parsing fails midway the fields read before the failure stay set and the rest keep their
	 * defaults.
	 */
	public static ResultModel parseResult(String responseMessage) {

		ResultModel resultModel = new ResultModel();

		if (responseMessage == null)
			return resultModel;

		try {

			JSONObject json = new JSONObject(responseMessage);

			// Keys here are tested only with has(), which is also true for an explicit JSON null.
			// A getter then throws on that null, and the catch below stops the remaining keys from
			// being read.
			if(json.has("IsTest")){
				resultModel.setTest(json.getBoolean("IsTest"));
			}
			
			if (json.has("Result")) {
				resultModel.setResult(json.getBoolean("Result"));
			}

			if (json.has("ResultCode")) {
				resultModel.setResultCode(json.getInt("ResultCode"));
			}

			if (json.has("ResultMsg")) {
				resultModel.setResultMsg(json.getString("ResultMsg"));
			}
			
			if (json.has("Gauge")) {
				resultModel.setGauge(json.getInt("Gauge"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultModel;
	}

	/**
	 * Returns "" for null input, for a missing key and for unparseable JSON, so callers cannot
	 * tell these cases from a stored empty string.
	 */
	public static String extractString(String responseMessage, String targetKey) {
		String result = "";

		if (responseMessage == null)
			return "";

		try {

			JSONObject json = new JSONObject(responseMessage);

			if (json.has(targetKey)) {
				result = json.getString(targetKey);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Builds a list of AdContents from a JSON array, one candidate per element, filtered by
	 * package targeting, by install state for campaign types 6 and 7, and, when isSdk is true, by
	 * ViewType being 0 or absent. Every exception reaching the outer catch ends the loop, so the
	 * caller gets only the entries added before the failing element.
	 */
	public static ArrayList parseRewardList(Context context,
			String responseMessage, boolean isSdk) {

		ArrayList result = new ArrayList();

		try {

			// Null or non-array input throws here and is caught below, which yields an empty list.
			JSONArray jArray = new JSONArray(responseMessage);

			if (jArray == null)
				return result;
			for (int i = 0; i < jArray.length(); i++) {

				// These per-entry defaults matter later: contentsType 0 means no install check, an
				// empty packageName means a type 6 or 7 entry is never added, and isTargetSuccess
				// starts true so entries without targeting keys pass.
				int contentsType = 0;
				String packageName = "";
				boolean isTargetSuccess = true;
				JSONObject jObject = jArray.getJSONObject(i);
				AdContents adContents = new AdContents();

				if (jObject.has("ContentsType")
						&& !jObject.isNull("ContentsType")) {
					adContents.setContentsType(jObject.getInt("ContentsType"));
				}

				if (jObject.has("ImageURL") && !jObject.isNull("ImageURL")) {
					adContents.setImageUrl(jObject.getString("ImageURL"));
				}

				if (jObject.has("ImpressionURL")
						&& !jObject.isNull("ImpressionURL")) {
					adContents.setImpressionUrl(jObject.getString("ImpressionURL"));
				}

				if (jObject.has("InHouseDeepLink")
						&& !jObject.isNull("InHouseDeepLink")) {
					adContents.setInHouseDeepLink(jObject.getString("InHouseDeepLink"));
				}

				if (jObject.has("InHouseType") && !jObject.isNull("InHouseType")) {
					adContents.setInHouseType(jObject.getInt("InHouseType"));
				}

				if (jObject.has("InHouseAuth") && !jObject.isNull("InHouseAuth")) {
					adContents.setInHouseAuth(jObject.getString("InHouseAuth"));
				}

				if (jObject.has("RedirectURL") && !jObject.isNull("RedirectURL")) {
					adContents.setRedirectUrl(jObject.getString("RedirectURL"));
				}

				if (jObject.has("RewardQuantity")
						&& !jObject.isNull("RewardQuantity")) {
					adContents.setRewardQuantity(jObject.getLong("RewardQuantity"));
				}

				if (jObject.has("ContentsKey") && !jObject.isNull("ContentsKey")) {
					adContents.setContentsKey(jObject.getString("ContentsKey"));
				}

				if (jObject.has("HasReward") && !jObject.isNull("HasReward")) {
					adContents.setHasReward(jObject.getBoolean("HasReward"));
				}

				if (jObject.has("ClickReportURL")
						&& !jObject.isNull("ClickReportURL")) {
					adContents.setClickReportUrl(jObject.getString("ClickReportURL"));
				}

				// ViewType
				int type = 0;

				// type stays 0 when ViewType is missing or null, and 0 is the only value the isSdk
				// filter lets through.
				if (jObject.has("ViewType") && !jObject.isNull("ViewType")) {
					type = jObject.getInt("ViewType");
					adContents.setViewType(type);
				}

				if (jObject.has("IconImageURL") && !jObject.isNull("IconImageURL")) {
					adContents.setIconImageUrl(jObject.getString("IconImageURL"));
				}

				// 리워드 캠페인 정보.
				String rewardCampaignInfo = null;
				// The campaign info is read as text and parsed again into its own JSONObject. Its
				// keys are read only when this value is present and not null.
				if (jObject.has("RewardCampaignInfo")
						&& !jObject.isNull("RewardCampaignInfo")) {
					rewardCampaignInfo = jObject
							.getString("RewardCampaignInfo");
				}

				if (rewardCampaignInfo != null) {

					JSONObject jCampaignInfo = new JSONObject(
							rewardCampaignInfo);
					if (jCampaignInfo != null) {

						if (jCampaignInfo.has("ParticipationStep") &&
								!jCampaignInfo.isNull("ParticipationStep")) {
							adContents.setParticipationStep(jCampaignInfo.getString("ParticipationStep"));
						}

						if (jCampaignInfo.has("RewardCondition") &&
								!jCampaignInfo.isNull("RewardCondition")) {
							adContents.setRewardCondition(jCampaignInfo.getString("RewardCondition"));
						}

						// contentsType set here decides the installed-app check below. A Type in
						// NonrewardCampaignInfo, which is read later, overwrites it.
						if (jCampaignInfo.has("Type") &&
								!jCampaignInfo.isNull("Type")) {
							contentsType = jCampaignInfo.getInt("Type");
							adContents.setCampaignType(contentsType);
						}

						if (jCampaignInfo.has("PackageName") &&
								!jCampaignInfo.isNull("PackageName")) {
							packageName = jCampaignInfo.getString("PackageName");
							adContents.setPackageName(packageName);
						}

						if (jCampaignInfo.has("Auth") &&
								!jCampaignInfo.isNull("Auth")) {
							adContents.setAuth(jCampaignInfo.getString("Auth"));
						}

						if (jCampaignInfo.has("CampaignName") &&
								!jCampaignInfo.isNull("CampaignName")) {
							adContents.setCampaignName(jCampaignInfo.getString("CampaignName"));
						}

						//Target 패키지 체크
						try {
							// TargetPackageName is a comma-separated list, and the entry is kept
							// only if at least one listed package is installed. For "a.b, c.d":
							// "a.b" is not installed, so the flag is false; "c.d" is installed, so
							// the flag becomes true and the loop breaks. For " , " both items trim
							// to empty and are skipped, so the flag stays false and the entry is
							// dropped.
							if(jCampaignInfo.has("TargetPackageName") && !jCampaignInfo.isNull("TargetPackageName")) {
								String targetPackage = jCampaignInfo.getString("TargetPackageName");

								if(targetPackage != null && targetPackage.length() > 0) {
									String[] arrTargetPackage = targetPackage.split(",");
									if(arrTargetPackage != null && arrTargetPackage.length > 0) {
										isTargetSuccess = false;
										for(int index = 0; index < arrTargetPackage.length; index++) {
											arrTargetPackage[index] = arrTargetPackage[index].trim();

											try {
												if((arrTargetPackage[index] != null) && (arrTargetPackage[index].length() > 0)) {
													Logger.log(context, "JSON2PlusLockConverter", "targetPackage : " + arrTargetPackage[index], Log.VERBOSE);

													isTargetSuccess = isAppInstalled(context, arrTargetPackage[index]);

													if(isTargetSuccess) {
														break;
													}
												}
											}catch(Exception e) {
												isTargetSuccess = false;
											}
										}
									}
								}
							}
						}catch(Exception e) {
							// 예외가 나면 현재 타겟 상태를 유지함
						}

						//Detarget 패키지 체크
						try {
							// Detargeting runs only if targeting passed. The first listed package
							// that is installed clears the flag and ends the loop, so one
							// installed package is enough to exclude the entry.
							if(isTargetSuccess) {
								if(jCampaignInfo.has("DetargetPackageName") && !jCampaignInfo.isNull("DetargetPackageName")) {
									String detargetPackage = jCampaignInfo.getString("DetargetPackageName");

									if(detargetPackage != null && detargetPackage.length() > 0) {
										String[] arrDetargetPackage = detargetPackage.split(",");
										if(arrDetargetPackage != null && arrDetargetPackage.length > 0) {
											for(int index = 0; index < arrDetargetPackage.length; index++) {
												arrDetargetPackage[index] = arrDetargetPackage[index].trim();

												try {
													if((arrDetargetPackage[index] != null) && (arrDetargetPackage[index].length() > 0)) {
														Logger.log(context, "JSON2PlusLockConverter", "detargetPackage : " + arrDetargetPackage[index], Log.VERBOSE);

														if(isAppInstalled(context, arrDetargetPackage[index])) {
															isTargetSuccess = false;
															break;
														}
													}
												}catch (Exception e) {
													isTargetSuccess = true;
												}
											}
										}
									}
								}
							}
						}catch(Exception e) {
							// 예외가 나면 현재 타겟 상태를 유지함
						}

						// 비디오 광고 정보를 AdContents에 추가
						if (jCampaignInfo.has("VideoInfo")&& !jCampaignInfo.isNull("VideoInfo")) {
							// The VideoInfo value is parsed from text a second time, in the same
							// way as the campaign info around it.
							String videoInfoString = jCampaignInfo.getString("VideoInfo");
							if (videoInfoString != null) {
								JSONObject videoInfoJson = new JSONObject(videoInfoString);
								if (videoInfoJson != null) {
									VideoInfo videoInfo = new VideoInfo();
									if (videoInfoJson.has("ADType") && !videoInfoJson.isNull("ADType")) {
										videoInfo.setAdType(videoInfoJson.getInt("ADType"));
									}
									if (videoInfoJson.has("AverageRating") && !videoInfoJson.isNull("AverageRating")) {
										videoInfo.setAverageRating(videoInfoJson.getDouble("AverageRating"));
									}
									if (videoInfoJson.has("ClickAction") && !videoInfoJson.isNull("ClickAction")) {
										videoInfo.setClickAction(videoInfoJson.getString("ClickAction"));
									}
									if (videoInfoJson.has("Desc") && !videoInfoJson.isNull("Desc")) {
										videoInfo.setDescription(videoInfoJson.getString("Desc"));
									}
									if (videoInfoJson.has("IconImageURL") && !videoInfoJson.isNull("IconImageURL")) {
										videoInfo.setIconImageUrl(videoInfoJson.getString("IconImageURL"));
									}
									if (videoInfoJson.has("LandscapeImageURL") && !videoInfoJson.isNull("LandscapeImageURL")) {
										videoInfo.setLandscapeImageUrl(videoInfoJson.getString("LandscapeImageURL"));
									}
									if (videoInfoJson.has("Name") && !videoInfoJson.isNull("Name")) {
										videoInfo.setName(videoInfoJson.getString("Name"));
									}
									if (videoInfoJson.has("NumberOfDownloads") && !videoInfoJson.isNull("NumberOfDownloads")) {
										videoInfo.setNumberOfDownloads(videoInfoJson.getString("NumberOfDownloads"));
									}
									if (videoInfoJson.has("PlayType") && !videoInfoJson.isNull("PlayType")) {
										videoInfo.setPlayType(videoInfoJson.getInt("PlayType"));
									}
									if (videoInfoJson.has("RedirectURL") && !videoInfoJson.isNull("RedirectURL")) {
										videoInfo.setRedirectUrl(videoInfoJson.getString("RedirectURL"));
									}
									if (videoInfoJson.has("VideoURL") && !videoInfoJson.isNull("VideoURL")) {
										videoInfo.setVideoUrl(videoInfoJson.getString("VideoURL"));
									}
									if (videoInfoJson.has("AutoRedirect") && !videoInfoJson.isNull("AutoRedirect")) {
										videoInfo.setAutoRedirect(videoInfoJson.getBoolean("AutoRedirect"));
									}
									// The contents key and auth come from fields set earlier in
									// this element (ContentsKey and Auth), so those reads must
									// stay before this block.
									videoInfo.setContentsKey(adContents.getContentsKey());
									videoInfo.setAuth(adContents.getAuth());
									adContents.setVideoInfo(videoInfo);
								}
							}
						}
					}
				}

				//Inhouse push
				if (jObject.has("InHousePush")&& !jObject.isNull("InHousePush")) {
					// These push fields are checked only with has(). A JSON null value makes a
					// getter throw, and that ends the whole list parse at this element.
					String pushInfo = jObject.getString("InHousePush");
					if (pushInfo != null) {
						JSONObject jPushInfo = new JSONObject(pushInfo);
						if (jPushInfo != null) {
							if (jPushInfo.has("Description")) {
								adContents.setPushDescription(jPushInfo.getString("Description"));
							}
							if (jPushInfo.has("Title")) {
								adContents.setPushTitle(jPushInfo.getString("Title"));
							}
							if (jPushInfo.has("ValidDateTimeTicks")) {
								adContents.setPushValidDateTimeTicks(jPushInfo.getLong("ValidDateTimeTicks"));
							}
							if (jPushInfo.has("InhouseEventNo")) {
								adContents.setInhouseEventNo(jPushInfo.getInt("InhouseEventNo"));
							}
						}
					}
				}

				if (jObject.has("AppName") && !jObject.isNull("AppName")) {
					adContents.setAppName(jObject.getString("AppName"));
				}

				if (jObject.has("IsCPMCount") && !jObject.isNull("IsCPMCount")) {
					adContents.setCpmCount(jObject.getBoolean("IsCPMCount"));
				}

				if(jObject.has("IsAlwaysImp") && !jObject.isNull("IsAlwaysImp")) {
					adContents.setAlwaysImp(jObject.getBoolean("IsAlwaysImp"));
				}

				// 비리워드 캠페인 정보
				if (jObject.has("NonrewardCampaignInfo")&& !jObject.isNull("NonrewardCampaignInfo")) {
					// Non-reward campaign info is parsed after the reward block, so its Type wins
					// whenever both blocks carry one.
					String nonRewardCampaignInfo = jObject.getString("NonrewardCampaignInfo");
					if (nonRewardCampaignInfo != null) {
						JSONObject jNonRewardCampaignInfo = new JSONObject(nonRewardCampaignInfo);
						if (jNonRewardCampaignInfo != null) {
							if (jNonRewardCampaignInfo.has("Type") && !jNonRewardCampaignInfo.isNull("Type")) {
								contentsType = jNonRewardCampaignInfo.getInt("Type");
								adContents.setCampaignType(contentsType);
							}

							// For campaign type 16 a VideoInfo is built from the non-reward fields
							// plus the top-level AppName, IconImageURL and Desc. It replaces any
							// VideoInfo set from RewardCampaignInfo, and only the contents key is
							// copied into it, not auth.
							if (contentsType == 16) {
								VideoInfo videoInfo = new VideoInfo();
								if (jNonRewardCampaignInfo.has("AverageRating") && !jNonRewardCampaignInfo.isNull("AverageRating")) {
									videoInfo.setAverageRating(jNonRewardCampaignInfo.getDouble("AverageRating"));
								}
								if (jNonRewardCampaignInfo.has("NumberOfDownloads") && !jNonRewardCampaignInfo.isNull("NumberOfDownloads")) {
									videoInfo.setNumberOfDownloads(jNonRewardCampaignInfo.getString("NumberOfDownloads"));
								}
								if (jNonRewardCampaignInfo.has("ADType") && !jNonRewardCampaignInfo.isNull("ADType")) {
									videoInfo.setAdType(jNonRewardCampaignInfo.getInt("ADType"));
								}
								if (jNonRewardCampaignInfo.has("RedirectURL") && !jNonRewardCampaignInfo.isNull("RedirectURL")) {
									videoInfo.setRedirectUrl(jNonRewardCampaignInfo.getString("RedirectURL"));
								}
								if (jNonRewardCampaignInfo.has("VideoURL") && !jNonRewardCampaignInfo.isNull("VideoURL")) {
									videoInfo.setVideoUrl(jNonRewardCampaignInfo.getString("VideoURL"));
								}
								if (jNonRewardCampaignInfo.has("LandscapeImageURL") && !jNonRewardCampaignInfo.isNull("LandscapeImageURL")) {
									videoInfo.setLandscapeImageUrl(jNonRewardCampaignInfo.getString("LandscapeImageURL"));
								}

								if (jObject.has("AppName") && !jObject.isNull("AppName")) {
									videoInfo.setName(jObject.getString("AppName"));
								}
								if (jObject.has("IconImageURL") && !jObject.isNull("IconImageURL")) {
									videoInfo.setIconImageUrl(jObject.getString("IconImageURL"));
								}
								if (jObject.has("Desc") && !jObject.isNull("Desc")) {
									videoInfo.setDescription(jObject.getString("Desc"));
								}
								videoInfo.setContentsKey(adContents.getContentsKey());
								adContents.setVideoInfo(videoInfo);
							}
						}
					}
				}

				// 타겟 조건에 맞지 않으면 목록에서 제외
				if(isTargetSuccess == false) {
					// Entries that failed targeting or detargeting are logged and dropped before
					// any install or view-type check.
					Logger.log(context, "JSON2PlusLockConverter", "isTargetSuccess : " + isTargetSuccess, Log.VERBOSE);
					continue;
				}

				// 타입 6, 7은 앱이 설치되어 있지 않을 때만 추가
				if (contentsType == 7 || contentsType == 6) {

					// getApplicationInfo throws when the package is not installed, and only that
					// exception path adds the entry, still subject to the isSdk ViewType rule. An
					// installed package, or an empty packageName (PackageName missing), adds
					// nothing.
					PackageManager pm = context.getPackageManager();

					if (packageName != null) {
						try {
							if (packageName.length() > 0) {
								pm.getApplicationInfo(packageName, 0);
								Logger.log(context, "JSON2PlusLockConverter", "Already package installed : " + packageName, Log.VERBOSE);
							}
						} catch (Exception e) {
							if (isSdk) {
								if (type == 0) {
									result.add(adContents);
									Logger.log(context, "JSON2PlusLockConverter", "Add Install | Execute Type : " + packageName, Log.VERBOSE);
								}
							} else {
								result.add(adContents);
								Logger.log(context, "JSON2PlusLockConverter", "Add Install | Execute Type : " + packageName, Log.VERBOSE);
							}
						}
					}

				} else {
					// Other campaign types skip the install check. With isSdk set, only entries
					// with ViewType 0 are kept; otherwise every entry is kept.
					if (isSdk) {
						if (type == 0) {
							result.add(adContents);
						}
					} else {
						result.add(adContents);
					}

				}

			}

		} catch (Exception e) {
			// The partially built list is still returned after this.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reports whether a package is present by asking PackageManager for its ApplicationInfo. Any
	 * exception, including the not-found case, maps to false, and a successful lookup maps to
	 * true.
	 */
	private static boolean isAppInstalled(Context context, String targetPackage) {
		boolean installed = false;
		try{
			PackageManager pm = context.getPackageManager();
			pm.getApplicationInfo(targetPackage, 0);

			installed = true;
		}catch(Exception e) {
			installed = false;
		}

		return installed;
	}

	/**
	 * Unlike parseContentsConfig, this never returns null. Null or malformed input gives a
	 * RewardConfig with default values, and a key whose value is JSON null stops the reading of
	 * later keys.
	 */
	public static RewardConfig parseRewardConfig(String responseMessage) {

		RewardConfig rewardConfig = new RewardConfig();

		try {

			JSONObject json = new JSONObject(responseMessage);

			if (json.has("CPH")) {
				rewardConfig.setCph(json.getInt("CPH"));
			}

			if (json.has("RPL")) {
				rewardConfig.setRpl(json.getLong("RPL"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rewardConfig;
	}

	/**
	 * Returns null on any parse failure, including null input, so callers must check the result
	 * before use. The first five keys are tested only with has(), so a JSON null among them also
	 * produces null.
	 */
	public static ContentsConfig parseContentsConfig(String responseMessage) {

		ContentsConfig result = new ContentsConfig();

		try {

			JSONObject json = new JSONObject(responseMessage);

			if (json.has("Contents")) {
				result.setContents(json.getString("Contents"));
			}

			if (json.has("ContentsRollingOrder")) {
				result.setContentsRollingOrder(json.getString("ContentsRollingOrder"));
			}

			if (json.has("Gauge")) {
				result.setGauge(json.getInt("Gauge"));
			}

			if (json.has("HasGauge")) {
				result.setHasGauge(json.getBoolean("HasGauge"));
			}

			if (json.has("ValidDateTimeTicks")) {
				result.setValidDateTimeTicks(json.getLong("ValidDateTimeTicks"));
			}

			//게이지 파라미터
			if (json.has("RPL") && !json.isNull("RPL")) {
				result.setRpl(json.getLong("RPL"));
			}

			if (json.has("MaxGaugeReward") && !json.isNull("MaxGaugeReward")) {
				result.setMaxGaugeReward(json.getString("MaxGaugeReward"));
			}

			if (json.has("RewardUnit") && !json.isNull("RewardUnit")) {
				result.setRewardUnit(json.getString("RewardUnit"));
			}

			// A missing or null DefaultImg falls back to a fixed default image address, so a
			// parsed config always carries an image.
			if(json.has("DefaultImg") && !json.isNull("DefaultImg")) {
				result.setDefaultImg(json.getString("DefaultImg"));
			}
			else {
				result.setDefaultImg("http://static.assets.example/default/lock_default.png");
			}

			if(json.has("CommonAuth") && !json.isNull("CommonAuth")){
				result.setCommonAuth(json.getString("CommonAuth"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * A parse failure is swallowed and the model is returned with the fields set before the
	 * failure, so the result is never null.
	 */
	public static RewardHistoryModel parseRewardHistory(String responseMessage) {

		RewardHistoryModel result = new RewardHistoryModel();

		try {

			JSONObject json = new JSONObject(responseMessage);

			if (json.has("Gauge") && !json.isNull("Gauge")) {
				result.setGauge(json.getInt("Gauge"));
			}

			if (json.has("Point") && !json.isNull("Point")) {
				result.setPoint(json.getString("Point"));
			}

			if (json.has("Unit") && !json.isNull("Unit")) {
				result.setUnit(json.getString("Unit"));
			}

			if (json.has("HasGauge") && !json.isNull("HasGauge")) {
				result.setHasGauge(json.getBoolean("HasGauge"));
			}

		} catch (Exception e) {
			// 파싱에 실패하면 기본값을 반환함
		}

		return result;
	}
}
