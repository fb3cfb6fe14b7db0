/*
 * Builds a Google Play purchase order from the launching intent's extras and starts the purchase,
 * inside a fullscreen activity with no title bar. It overrides hooks of BaseBillActivity: the
 * Google order hook reads the extras, the web order hook supplies no order, and the pay-setup hook
 * copies dynamic payment URLs when they exist.
 */
package com.talnora.os.google;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;

public class BillingActivity extends BaseBillActivity {

    private String skyPayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android rejects window features requested after a content view is set, so this must run
        // before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected GoogleOrderBean initGoogleOrderBean() {
        EfunLogUtil.logI("initOrderBean");
        Bundle bundle = getIntent().getExtras();
        GoogleOrderBean orderBean = new GoogleOrderBean();
        orderBean.setUserId(bundle.getString("userId"));
        orderBean.setCreditId(bundle.getString("creditId"));
        orderBean.setServerCode(bundle.getString("serverCode"));
        orderBean.setRemark(bundle.getString("remark"));
        orderBean.setEfunRole(bundle.getString("roleId"));
        orderBean.setEfunLevel(bundle.getString("level"));
        EfunLogUtil.logI("orderBean初始化完成");
        // The extra is read under the key "skuPayId", and trimming keeps surrounding whitespace
        // out of the purchase call.
        skyPayId = getIntent().getExtras().getString("skuPayId");
        // The purchase is started while the order bean is still being built, before this method
        // returns it.
        startPurchaseWithoutDialog(skyPayId.trim());
        return orderBean;
    }

    @Override
    protected WebOrderBean initWebOrderBean() {
        // No web order is used here, so the hook returns null.
        return null;
    }

    @Override
    protected void initPay() {
        UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
        // When no URL bean is available, the pay URLs are left unchanged.
        if (urlBean != null) {
            setPayPreferredUrl(urlBean.getEfunPayPreferredUrl());
            setPaySpareUrl(urlBean.getEfunPaySpareUrl());
        }
    }

}
