/*
 * Subclasses build their parameters in execute and call doPost. doPost tries the preferred base
 * URL, then the spare one, and stops at the first non-empty answer. The answer is kept in
 * response, which getResponse returns and subclasses parse. URLs left empty are filled from the
 * configuration on the first post.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

import java.util.Map;

/**
 * Base of the login-server commands: posts to the preferred URL first and to the spare URL when
 * that gives no answer. URLs that are not set are the login URLs of the settings.
 */
public abstract class EfunBaseCmd extends EfunCommand {

    protected Context context;
    protected String preferredUrl;
    protected String sparedUrl;
    protected String response;

    public EfunBaseCmd(Context context) {
        this.context = context;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    @Override
    public String getResponse() {
        return response;
    }

    protected String doPost(String endpoint, Map<String, String> params) {
        if (TextUtils.isEmpty(preferredUrl)) {
            // The filled-in URL is written back to the field, so later posts on this command reuse
            // it.
            preferredUrl = EfunResConfiguration.getLoginPreferredUrl(context);
        }
        if (TextUtils.isEmpty(sparedUrl)) {
            sparedUrl = EfunResConfiguration.getLoginSpareUrl(context);
        }
        // Cleared so that a run where no URL is set returns null instead of an earlier answer.
        response = null;
        // The fixed order always tries the preferred URL first. An empty entry is skipped.
        for (String base : new String[]{preferredUrl, sparedUrl}) {
            if (TextUtils.isEmpty(base)) {
                continue;
            }
            // Exactly one slash joins the parts: base "host/api" or "host/api/" with endpoint
            // "login.shtml" both give "host/api/login.shtml". requestCompleteUrl keeps the last
            // URL tried.
            requestCompleteUrl = (base.endsWith("/") ? base : base + "/") + endpoint;
            response = HttpRequest.post(requestCompleteUrl, params);
            EfunLogUtil.logI("efun", requestCompleteUrl + " --> " + response);
            // An empty answer falls through to the spare URL. If both fail, response keeps what
            // the last post returned.
            if (!TextUtils.isEmpty(response)) {
                break;
            }
        }
        return response;
    }
}
