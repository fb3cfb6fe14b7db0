/*
 * Process-wide holder, reached through one static instance, for a single logout listener, the
 * current user and a platform id. The user is kept in memory and also written to the private
 * "Efun.db" SharedPreferences under user id, sign and timestamp keys. When memory holds no user,
 * getUser rebuilds one from those keys. Methods that take a Context use the one stored by
 * setContext when given null, so setContext must run first for calls made without a Context.
 */
package com.talnora.krui.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;

import java.util.ArrayList;
import java.util.List;

public class EfunRestarGameCallback {

    private EfunRestarGameCallback(){}

    /**
     * Holds at most one listener, because setRestarGame clears the list before adding.
     */
    private final static List<EfunLogoutListener> list = new ArrayList<EfunLogoutListener>();

    /**
     * Holds at most one user, which may be null; index 0 is the current one.
     */
    private final static List<LoginParameters> userMessage = new ArrayList<>();

    private static String platFormId;

    private static EfunRestarGameCallback callback = new EfunRestarGameCallback();

    public static EfunRestarGameCallback getInstands(){
        return callback;
    }

    /**
     * Replaces any earlier listener instead of adding a second one.
     */
    public void setRestarGame(EfunLogoutListener im){
        list.clear();
        list.add(im);
    }

    public EfunLogoutListener getRestarGame(){
        // An empty list makes get(0) throw, and that becomes a null return.
        try {
            return list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static Context context;

    /**
     * context 记录上下文时候初始化的上下文 用来SP
     * @param contex
     */
    public static void setContext(Context contex){context = contex;}

    public static Context getContext(){ return context;}

    public static void setUser(Context ctx,LoginParameters user){
        userMessage.clear();
        userMessage.add(user);
        // A null user removes the saved one, and the platform id is then cleared below.
        try {
            SharedPreferences id ;
            if(ctx != null){
                id = ctx.getSharedPreferences("Efun.db",Context.MODE_PRIVATE);
            }else{
                id = context.getSharedPreferences("Efun.db",Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor  et = id.edit();
            if(user == null){
                et.remove("efunUserId").remove("efunSign").remove("efuntime");
            }else{
                et.putLong("efunUserId",user.getUserId());
                et.putString("efunSign",user.getSign());
                et.putLong("efuntime",user.getTimestamp());
            }
            // commit writes synchronously. Any exception in the storage step is swallowed, so the
            // in-memory user stays set even if saving fails.
            et.commit();
        }catch (Exception e){}
        if(user == null){
            setPlatformId(null);
        }
    }

    public  static void cleanUserStom(Context ctx){
        userMessage.clear();
        SharedPreferences id ;
        if(ctx != null){
            id = ctx.getSharedPreferences("Efun.db",Context.MODE_PRIVATE);
        }else{
            id = context.getSharedPreferences("Efun.db",Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor et = id.edit();
        // Clears every key in the Efun.db preferences, not only the three user keys.
        et.clear();
        et.commit();
    }

    public static LoginParameters getUser(Context ctx){
        // A null entry counts as no user. So after setUser(ctx, null) this reads storage, where
        // the user keys were removed, and returns null.
        if(userMessage.size() == 0|| userMessage.get(0) == null){

            SharedPreferences sharedPreferences ;
            if(ctx != null){
                sharedPreferences = ctx.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
            }else{
                sharedPreferences = context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
            }
            long userId = sharedPreferences.getLong("efunUserId",0L);
            // A stored id of 0 or below, including the default 0 for an absent key, means there is
            // no saved user.
            if(userId <= 0){
                return null;
            }
            // The rebuilt object carries only id, timestamp and sign, and it is not cached back
            // into userMessage.
            LoginParameters loginParameters = new LoginParameters();
            loginParameters.setUserId(userId);
            loginParameters.setTimestamp(sharedPreferences.getLong("efuntime",0L));
            loginParameters.setSign(sharedPreferences.getString("efunSign",""));
            return loginParameters;
        } else{
            return userMessage.get(0);
        }
    }

    public static void setPlatformId(String platformId){
        EfunRestarGameCallback.platFormId = platformId;
    }
    public static String getPlatformId(){
        return EfunRestarGameCallback.platFormId;
    }

}
