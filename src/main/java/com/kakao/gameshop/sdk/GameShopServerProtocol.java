/*
 * Holds URL path segments and the host names for game shop, common game API and payment web
 * requests. Each host is chosen once, at class load, from the current deploy phase. Three static
 * helpers compute the host constants, and each switches on the same cached phase.
 */
package com.kakao.gameshop.sdk;

import com.kakao.util.helper.log.Logger;

public class GameShopServerProtocol {

    /**
     * Version and path segments each begin with a slash, while the host names below carry no
     * scheme or slash.
     */
    public static final String API_VERSION = "/v1";
    public static final String API_VERSION_V2 = "/v2";
    public static final String GAMESHOP = "/gameshop";
    public static final String GET_PAYMENT = "/payment";
    public static final String GET_PAYMENTS = "/payments";
    public static final String GET_PAYMENT_INTRO = "/payment_intro";
    public static final String GET_SHOW_COIN_BALANCE = "/show_coin_balance";
    public static final String GET_SHOW_PAYMENT_LIST = "/show_payment_list";
    public static final String GET_SHOW_USER_ORDER_LIST = "/show_user_order_list";


    /**
     * This is declared before the host constants because static fields initialize in textual
     * order. If it were moved below them, the switches would see null and throw.
     */
    private static final Logger.DeployPhase DEPLOY_PHASE   = Logger.DeployPhase.current();
    public static final String             GAME_SHOP_API_AUTHORITY = initGameShopAPIAuthority();
    /**
     * Only Release, Beta and Alpha get a host. Any other phase, such as Sandbox, returns null
     * because there is no default branch.
     */
    private static String initGameShopAPIAuthority() {
        String gameShopServerUrl = null;
        switch (DEPLOY_PHASE) {
            case Release:
                gameShopServerUrl = "g.kakao.com";
                break;
            case Beta:
                gameShopServerUrl = "beta-d.kakao.com";
                break;
            case Alpha:
                gameShopServerUrl = "alpha-d.kakao.com";
                break;
        }
        return gameShopServerUrl;
    }

    public static final String GAME_COMMON_API_AUTHORITY = initCommonGameApiServerUrl();
    /**
     * Every phase yields a host here: Sandbox has its own, and any unlisted phase falls back to
     * the release host.
     */
    private static String initCommonGameApiServerUrl() {
        String serverUrl = null;
        switch (DEPLOY_PHASE) {
            case Release:
                serverUrl = "game-api.kakao.com";
                break;
            case Beta:
                serverUrl = "beta-game-api.kakao.com";
                break;
            case Alpha:
                serverUrl = "alpha-game-api.kakao.com";
                break;
            case Sandbox:
                serverUrl = "sandbox-game-api.kakao.com";
                break;
            default:
                serverUrl = "game-api.kakao.com";
        }

        return serverUrl;
    }

    public static final String PAYMENT_SERVER = getPaymentServerUrl();
    /**
     * Alpha maps to the sandbox payment host. Phases outside Release, Beta and Alpha return the
     * empty string rather than null.
     */
    private static String getPaymentServerUrl() {
        String serverUrl = "";
        switch (DEPLOY_PHASE) {
            case Release:
                serverUrl = "web.payments.kakao.com";
                break;
            case Beta:
                serverUrl = "beta-web.payments.kakao.com";
                break;
            case Alpha:
                serverUrl = "sandbox-web.payments.kakao.com";
                break;
        }
        return serverUrl;
    }



}
