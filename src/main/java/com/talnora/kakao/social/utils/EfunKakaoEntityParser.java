/*
 * Converts Kakao friend and group-chat objects and JSON response strings into the SDK's bean
 * types. parseShareEntity merges two lists into one list of share targets and tags each with a
 * target type. The three JSON parsers each read a flat object with opt* getters and, where
 * present, copy an array into a list inside the bean. The opt* getters fill missing keys with
 * empty strings or zero, so an absent field gives a default instead of an exception. No state is
 * kept between calls, and each method builds and returns a new object.
 */
package com.talnora.kakao.social.utils;

import android.text.TextUtils;

import com.talnora.kakao.social.entity.EfunShareEntity;
import com.talnora.kakao.social.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.kakao.social.task.bean.InviteGiftBean;
import com.talnora.kakao.social.task.bean.InviteWriteFbFriendsBean;
import com.talnora.kakao.social.task.bean.PresentFriendBean;
import com.talnora.kakao.social.task.bean.RankBillboardBean;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoTalkGroupChat;
import com.teltarix.KGPlayer;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EfunKakaoEntityParser {

   /**
    * Friends come first, in their list order, then group chats. A null list is skipped, so two
    * nulls give an empty list, never null. Example: 3 friends and 2 groups give 5 entries, with
    * indexes 0-2 of target type 1 and indexes 3-4 of type 2.
    */
   public static LinkedList<EfunShareEntity> parseShareEntity(List<KGPlayer> friends,List<KGKakaoTalkGroupChat> groups){
       LinkedList<EfunShareEntity> shareEntityList = new LinkedList<>();
       if (null != friends){
           for (KGPlayer kgPlayer:friends
                   ) {
             EfunShareEntity entity = new EfunShareEntity();
               // Each player's profile must be a non-null KGKakaoProfile. The cast throws for any
               // other type, and a null profile throws on the next line.
               KGKakaoProfile idpProfile = (KGKakaoProfile) kgPlayer.getIdpProfile();
               String thumbnailImageUrl = idpProfile.getThumbnailImageUrl();
               entity.setThumbnailImageUrl(thumbnailImageUrl);
               entity.setName(((KGKakaoProfile) kgPlayer.getIdpProfile()).getNickname());
               entity.setAllowedMessage(((KGKakaoProfile) kgPlayer.getIdpProfile()).isAllowedMessage());
               // Target type 1 marks a friend, and group chats below use 2.
               entity.setTargetType(1);
               entity.setCanShare(true);
               KGKakaoProfile kakaoProfile = (KGKakaoProfile)kgPlayer.getIdpProfile();
               entity.setKakaoProfile(kakaoProfile);
               shareEntityList.add(entity);
           }
       }

      if (null != groups){
          for (KGKakaoTalkGroupChat kgKakaoTalkGroupChat:groups
                  ) {
              EfunShareEntity entity = new EfunShareEntity();
              entity.setThumbnailImageUrl(kgKakaoTalkGroupChat.getThumbnailImageUrl());
              entity.setName(kgKakaoTalkGroupChat.getTitle());
              // Group chats have no per-user message setting, so they are always marked as
              // allowed.
              entity.setAllowedMessage(true);
              entity.setTargetType(2);
              entity.setGroupChat(kgKakaoTalkGroupChat);
              entity.setCanShare(true);
              shareEntityList.add(entity);
          }
      }
       return shareEntityList;
   }

   /**
    * Never returns null. A null or malformed string leaves a bean with default fields and an empty
    * gift list.
    */
   public static InviteFindAllGiftsAndfriendsBean parseGiftEntity(String result){
       // The bean is created before parsing so that every exit, including the null check and the
       // catch, returns this same bean.
       InviteFindAllGiftsAndfriendsBean bean = new InviteFindAllGiftsAndfriendsBean();
       if (null == result){
           return bean;
       }
       try {
           JSONObject mainObject = new JSONObject(result);
           bean.setInvitedCount(mainObject.optString("invitedCount"));//邀请好友人数
           bean.setCode(mainObject.optString("code"));//接口返回码
           bean.setInvitedFbids(mainObject.optString("invitedFbids"));//该用户邀请过的好友
           // optInt yields 0 when the key is absent or is not a number.
           bean.setCycleTimes(mainObject.optInt("cycleTimes"));//显示周期

           JSONArray giftsArray = mainObject.optJSONArray("gifts");
           if (null != giftsArray){
               for (int i=0; i<giftsArray.length();i++){
             // getJSONObject throws if an element is not an object. The catch then ends the loop,
             // and the gifts already added are kept.
             JSONObject itemObject =  giftsArray.getJSONObject(i);
                   InviteGiftBean item = new InviteGiftBean();
                   item.setIsDefault(itemObject.optString("isDefault"));
                   item.setLotteryType(itemObject.optInt("lotteryType"));
                   item.setReceived(itemObject.optString("received"));
                   item.setRewardCode(itemObject.optString("rewardCode"));
                   item.setRewardContent(itemObject.optString("rewardContent"));
                   item.setRewardCondition(itemObject.optString("rewardCondition"));
                   item.setRewardName(itemObject.optString("rewardName"));
                   item.setSerial(itemObject.optString("serial"));
                   item.setRewardConCount(itemObject.optString("rewardConCount"));
                   // Items are added to the list the bean already holds, so its getter must return
                   // a live, non-null list.
                   bean.getGiftBeans().add(item);
               }
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return bean;
   }

    public static InviteWriteFbFriendsBean parseInviteWriteFbFriendsBean(String json){
        // Null or empty input returns null here, unlike parseGiftEntity, so callers must check for
        // null.
        if (TextUtils.isEmpty(json)){
            return null;
        }else {
            InviteWriteFbFriendsBean bean = new InviteWriteFbFriendsBean();
            try {
                // If the string is not valid JSON, this throws before any setter runs, and the
                // bean is returned with its default fields.
                JSONObject object = new JSONObject(json);
                bean.setCode(object.optString("code"));
                bean.setMessage(object.optString("message"));
                bean.setInvitedCount(object.optString("invitedCount"));
                // A missing or non-numeric cycleTimes falls back to 0.
                bean.setCycleTimes(object.optInt("cycleTimes",0));
                bean.setTodayCount(object.optString("todayCount"));
                bean.setWeekCount(object.optString("weekCount"));
                bean.setRepeatFbids(object.optString("repeatFbids"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bean;
        }

    }

   public static RankBillboardBean parseRankBillboardBean(String json){
       // Same contract as parseInviteWriteFbFriendsBean: empty input gives null, and bad JSON
       // gives a bean with default fields.
       if (TextUtils.isEmpty(json)){
           return null;
       }else{
           RankBillboardBean bean = new RankBillboardBean();

           try {
               JSONObject object = new JSONObject(json);
               bean.setCode(object.optString("code"));
               bean.setMessage(object.optString("message"));
               bean.setContext(object.optString("context"));
               // When the key is missing, this defaults to the string "0" instead of an empty
               // string, so a missing key reads as zero awards.
               bean.setAwardsSize(object.optString("awardsSize","0"));//活动奖励礼物信息
               bean.setJointMessAge(object.optString("jointMessAge"));//立即参与弹出信息
               bean.setLimit(object.optString("limit"));
               bean.setRemark(object.optString("remark"));//立即参与弹出窗口
               bean.setImagerUrl(object.optString("imagerUrl"));
               bean.setNotClickImgUrl(object.optString("notClickImgUrl"));
               bean.setReward(object.optString("reward"));//用户当前得到的好友，奖品数据
               // A missing or non-array allData leaves the friend list empty.
               JSONArray allData = object.optJSONArray("allData");
               if (allData !=null){
               for (int i=0;i<allData.length();i++){
                   // As in parseGiftEntity, an element that is not an object stops the loop, and
                   // the friends parsed before it are kept.
                   JSONObject friendobject =  allData.getJSONObject(i);

                   PresentFriendBean friendBean = new PresentFriendBean();
                   friendBean.setSerial(friendobject.optString("serial"));//送礼好友id
                   friendBean.setDrawStatus(friendobject.optString("drawStatus"));//是否领取
                   friendBean.setFbid(friendobject.optString("fbid"));
                   friendBean.setUserid(friendobject.optString("userid"));
                   friendBean.setGameCode(friendobject.optString("gameCode"));
                   friendBean.setPresenterStatus(friendobject.optString("presenterStatus"));//赠送者是否是fbid
                   friendBean.setRebateStatus(friendobject.optString("rebateStatus"));//红利领取状态
                   friendBean.setRoleid(friendobject.optString("roleid"));
                   friendBean.setRoleName(friendobject.optString("roleName"));
                   friendBean.setServerCode(friendobject.optString("serverCode"));
                   friendBean.setServerName(friendobject.optString("serverName"));
                   friendBean.setScore(friendobject.optString("score"));
                   friendBean.setScore1(friendobject.optString("score1"));
                   friendBean.setScore2(friendobject.optString("score2"));
                   friendBean.setScore3(friendobject.optString("score3"));
                   friendBean.setScore4(friendobject.optString("score4"));
                   bean.getPresentFriendBeens().add(friendBean);
               }
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
           return bean;
       }
   }
}
