/*
 * Runs one HTTP GET on the URL given at construction and keeps the returned text for getResponse.
 */
package com.talnora.kakao.social.task.cmd;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 用来获取Fecebook好友
 */
public class EfunFetchFacebookFriendsCmd extends EfunCommand {
	private String response;
	private String url;

	public EfunFetchFacebookFriendsCmd(String url) {
		this.url = url;
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		// response is null until this runs.
		response = HttpRequest.get(url, false);
	}

}
