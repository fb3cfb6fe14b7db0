/*
 * Base fragment for the login screens that requests the phone-state and storage permissions,
 * reports the outcome to subclasses and checks device-ID and storage access for device-based
 * login. requestPermissions either asks the system or calls requestPermissionsResult(true, …) at
 * once. The system's answer arrives in onRequestPermissionsResult, which for EFUN_MAC_LOGIN and
 * EFUN_MAC_BINDTHIRD re-checks the current permission state and shows a Korean toast instead of
 * forwarding when something is still denied. Subclasses override requestPermissionsResult and
 * onBackPress.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.krui.util.EfunViewConstant;

import java.io.File;

public class EfunBaseFragment extends Fragment {
    /**
     * Request codes passed to requestPermissions; EFUN_MAC_LOGIN and EFUN_MAC_BINDTHIRD get their
     * own handling in onRequestPermissionsResult, all others are forwarded as is.
     */
    protected static final int EFUN_REGISTER = 1;
    protected static final int EFUN_LOGIN = 10;
    protected static final int EFUN_MAC_LOGIN = 20;
    protected static final int EFUN_MAC_BINDTHIRD = 21;
    protected static final int EFUN_BIND = 255;
    protected View dismissView = null;//辅助dismissSoftInput方法的成员

    private final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";//电话访问
    private final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";//SD卡访问
    protected String googleId;
    protected String kakaoId="";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("UIEfun",this.toString());
    }

    public void onBackPress() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is dismissed only when a subclass has set dismissView, and any error from
        // that is swallowed so destruction is not interrupted.
        if(dismissView!=null) {
            try {
                EfunViewConstant.dismissSoftInput(getActivity(),dismissView);
            }catch(Exception e) { }
        }

    }




    /**
     * 获取手机权限
     * @param requestCode
     */
    protected void requestPermissions(int requestCode) {
        int call_permiss = ActivityCompat.checkSelfPermission(getActivity(), READ_PHONE_STATE);
        int storage_permiss = ActivityCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        // Each denied check returns -1 and each granted one 0, so the length equals the number of
        // missing permissions: both denied gives 2, none denied gives 0.
        String[] pers = new String[Math.abs(call_permiss+storage_permiss)];
        // 从数组末尾开始填入
        int i = pers.length;
        if(call_permiss !=PackageManager.PERMISSION_GRANTED){
            // Filling from the end keeps indexes valid for any count: with only the phone
            // permission missing, the length is 1 and i goes from 1 to 0; with both missing,
            // READ_PHONE_STATE lands at index 1 and WRITE_EXTERNAL_STORAGE at index 0.
            pers[--i] = READ_PHONE_STATE;
        }
        if(storage_permiss != PackageManager.PERMISSION_GRANTED){
            pers[--i] = WRITE_EXTERNAL_STORAGE;
        }

        if(pers.length != 0){
            ActivityCompat.requestPermissions(getActivity(), pers, requestCode);
        }else{
            // Nothing needs asking, so the hook is called directly with isAccord true and null
            // arrays.
            requestPermissionsResult(true, requestCode, null, null);
        }

    }

    /**
     * 获取访问权限结果后执行该方法
     * 有默认回馈代码
     * @param requestCode
     * @param permissions 申请的权限
     * @param grantResults 各个权限对应的申请结果(权限允许与否)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case EFUN_MAC_LOGIN:
                // The current permission state is queried again rather than read from
                // grantResults. A toast names whichever of the storage and phone permissions is
                // still denied, and only when neither is denied does the result reach
                // requestPermissionsResult.
                int storage_right = ActivityCompat.checkSelfPermission(getActivity(),WRITE_EXTERNAL_STORAGE);
                int phone_right = ActivityCompat.checkSelfPermission(getActivity(),READ_PHONE_STATE);
                //如果允许SD卡的操作权限，但是不允许call的权限。
                if(storage_right==PackageManager.PERMISSION_GRANTED && phone_right==PackageManager.PERMISSION_DENIED){
                    String msg ="게스트 로그인 진행 불가. 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                    Toast.makeText(getContext(), msg,
                            Toast.LENGTH_LONG).show();
                }else if(storage_right==PackageManager.PERMISSION_DENIED && phone_right==PackageManager.PERMISSION_GRANTED){
                    String msg ="게스트 로그인 진행 불가. SD카드 내용 이용 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                    Toast.makeText(getContext(), msg,
                            Toast.LENGTH_LONG).show();
                }else if(storage_right==PackageManager.PERMISSION_DENIED && phone_right==PackageManager.PERMISSION_DENIED){
                    String msg ="게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                    Toast.makeText(getContext(), msg,
                            Toast.LENGTH_LONG).show();
                }else{
                    requestPermissionsResult(false,requestCode,permissions,grantResults);
                }

                break;
            case EFUN_MAC_BINDTHIRD:
                // Only the phone permission matters here; if it is denied, a toast says sign-up
                // cannot go on without it, and the hook is not called.
                int phone_ri = ActivityCompat.checkSelfPermission(getActivity(),READ_PHONE_STATE);
                if(phone_ri== PackageManager.PERMISSION_DENIED){
                    Toast.makeText(getContext(), "전화 걸기 및 관리 작업을 허용해 주지 않으면 회원 가입할 수 없습니다.  작업을 허용해 주시길 바랍니다.",
                            Toast.LENGTH_LONG).show();
                }else{
                    requestPermissionsResult(false,requestCode,permissions,grantResults);
                }
                break;
            default:
                // Any other request code passes straight through with isAccord false.
                requestPermissionsResult(false,requestCode,permissions,grantResults);
                break;
        }
    }

    /**
     * 需要权限访问结果后
     * 处理结果
     * @param isAccord
     */
    protected void requestPermissionsResult(boolean isAccord,int requestCode, String permissions[],
                                            int[]grantResults){
        // The default does nothing. isAccord is true only when requestPermissions found nothing to
        // ask for, and false when a system callback is relayed.
        return;
    }

    /**
     * 检测IMEI码
     * @return
     */
    protected boolean checkMacLogin() {
        boolean isUseful = false;
        int sdkInt = Build.VERSION.SDK_INT;
        String deviceId =null;
        try{
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as one raised without the phone permission, is caught below
            // and leaves deviceId null.
            deviceId = tm.getDeviceId();
            String androidId = EfunLocalUtil.getLocalAndroidId(getContext());
            // A non-empty Android ID replaces deviceId with a fixed non-null value, so the null
            // test below passes even when the telephony service returned no ID.
            if(androidId!=null && !androidId.equals("")){
                deviceId = "123";
            }
        }catch(Exception e){
            deviceId = null;
        }
        // On Android M and above a missing identifier ends the check with false; otherwise the
        // storage probe decides.
        if(deviceId==null && sdkInt >= Build.VERSION_CODES.M){

        }else{//如果手机能取到IMEI码，则判断SD卡是否有写入权限。
            if(sdkInt < Build.VERSION_CODES.M){
                // Before M, permissions are granted at install time, so the result is true.
                isUseful = true;
            }else{
                try {
                    // Writability is probed by creating test.xml as a directory when absent or
                    // deleting it when present; success of either gives true, and exceptions give
                    // false.
                    File testXml = new File(Environment.getExternalStorageDirectory(), "test.xml");
                    if (!testXml.exists()) {

                        boolean suc = testXml.mkdirs();
                        if (suc) {
                            isUseful = true;
                        }
                    } else {
                        boolean suc = testXml.delete();
                        if (suc) {
                            isUseful = true;
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

        }
        return isUseful;
    }

    /**
     * 新加toast缺少权限的赐予的提示
     */
    protected void toast(){
        // The message tells the user that guest login cannot go on until both the storage and the
        // phone permissions are allowed.
        String msg = "게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한을 모두 허용하여 주세요. (설정-애플리케이션-게임-권한)";
        Toast.makeText(getContext(), msg,
                Toast.LENGTH_LONG).show();
    }

}
