package com.privelix.passport;

/**
 * Hands the SDK's results to the game: code 0 login, 1 logout, 11 pay result ("return" success or
 * fail), each with a json string.
 */
public interface AsynPassport {
    /**
     * One method serves every code; the code tells how to read json.
     */
    void callBack(int code, String json);
}
