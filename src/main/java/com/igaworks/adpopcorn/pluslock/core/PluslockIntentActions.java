/*
 * Holds the action strings that Intents in the lock-screen component are built and matched with:
 * registration, stopping, fetching contents and unlock rules, saving reward points and
 * notification clicks. The fields are public static and not final, so they can be reassigned at
 * runtime, and senders and receivers must read the same value to match.
 */
package com.igaworks.adpopcorn.pluslock.core;

public class PluslockIntentActions {
	
    public static String registerAction							= "com.igaworks.adpocorn.pluslock.intent.REGISTER"; 
    public static String unregisterAction						= "com.igaworks.adpocorn.pluslock.intent.UNREGISTER";
    public static String stopPluslockAction						= "com.igaworks.adpocorn.pluslock.intent.STOP_PLUSLOCK";
    public static String getContentsAction						= "com.igaworks.adpopcorn.pluslock.intent.GET_CONTENTS";
    public static String getContentsOnTimeAction				= "com.igaworks.adpopcorn.pluslock.intent.GET_CONTENTS_ON_TIME";
    public static String getUnlockRuleAction					= "com.igaworks.adpopcorn.pluslock.intent.GET_UNLOCK_RULE";
    public static String saveRewardPointAction					= "com.igaworks.adpopcorn.pluslock.intent.SAVE_REWARD_POINT";
    public static String savePendingRewardPointAction			= "com.igaworks.adpopcorn.pluslock.intent.SAVE_PENDING_REWARD_POINT";
    
    // Notices
    public static String clickNotificationAction				= "com.igaworks.adpocorn.pluslock.intent.CLICK_NOTIFICATION";
}
