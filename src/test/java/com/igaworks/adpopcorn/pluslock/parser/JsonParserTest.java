/*
 * Checks how JsonParser maps server JSON into the pluslock models. One test covers the reward-list
 * filter, which drops items by target or detarget package and by install entries. The other covers
 * the small result, config, history and string-extraction parsers. item builds one list entry
 * whose RewardCampaignInfo is itself a JSON string with an Auth of "a-" plus the key.
 */
package com.igaworks.adpopcorn.pluslock.parser;

import static org.junit.Assert.*;

import android.content.Context;

import com.igaworks.adpopcorn.pluslock.model.AdContents;
import com.igaworks.adpopcorn.pluslock.model.ContentsConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject item(String key, int viewType, JSONObject campaign) throws Exception {
        return new JSONObject().put("ContentsKey", key).put("ViewType", viewType)
                .put("RewardCampaignInfo", campaign.put("Auth", "a-" + key).toString());
    }

    private static List<String> keys(ArrayList list) {
        List<String> keys = new ArrayList<>();
        for (Object o : list) {
            keys.add(((AdContents) o).getContentsKey());
        }
        return keys;
    }

    @Test
    public void rewardListKeepsOnlyTargetedItems() throws Exception {
        String self = context.getPackageName();
        JSONObject video = new JSONObject().put("VideoURL", "http://127.0.0.1:18080/v.mp4");
        JSONArray list = new JSONArray()
                .put(item("plain", 0, new JSONObject().put("VideoInfo", video.toString())))
                .put(item("target-hit", 0, new JSONObject().put("TargetPackageName", "no.app, " + self)))
                .put(item("target-miss", 0, new JSONObject().put("TargetPackageName", "no.app")))
                .put(item("detarget", 0, new JSONObject().put("DetargetPackageName", self)))
                .put(item("install-new", 0, new JSONObject().put("Type", 6).put("PackageName", "no.app")))
                .put(item("install-have", 0, new JSONObject().put("Type", 7).put("PackageName", self)))
                .put(item("card", 1, new JSONObject()));
        // Of the seven items, three are dropped: target-miss, whose targets leave out this
        // package; detarget, which names this package; and install-have, the type 7 entry naming
        // this package.
        ArrayList all = JsonParser.parseRewardList(context, list.toString(), false);
        assertEquals(List.of("plain", "target-hit", "install-new", "card"), keys(all));
        AdContents plain = (AdContents) all.get(0);
        assertEquals("a-plain", plain.getAuth());
        assertEquals("http://127.0.0.1:18080/v.mp4", plain.getVideoInfo().getVideoUrl());
        // Passing true also drops card, the only item with ViewType 1.
        assertEquals(List.of("plain", "target-hit", "install-new"), keys(JsonParser.parseRewardList(context, list.toString(), true)));
        // A null list string yields an empty list, not null or an exception.
        assertTrue(JsonParser.parseRewardList(context, null, false).isEmpty());
    }

    @Test
    public void configAndStatusParsers() throws Exception {
        assertEquals(3, JsonParser.parseResult("{\"Result\":true,\"ResultCode\":3}").getResultCode());
        assertTrue(JsonParser.parseResult("{\"Result\":true}").isResult());
        // Input that is not JSON still returns a result object, with Result false.
        assertFalse(JsonParser.parseResult("not json").isResult());
        assertEquals(4, JsonParser.parseRewardConfig("{\"CPH\":4,\"RPL\":9}").getCph());
        assertEquals("120", JsonParser.parseRewardHistory("{\"Point\":\"120\",\"Gauge\":2}").getPoint());
        ContentsConfig config = JsonParser.parseContentsConfig("{\"Gauge\":5}");
        assertEquals(5, config.getGauge());
        // Fields missing from the JSON fall back to defaults, such as this default image URL.
        assertEquals("http://static.assets.example/default/lock_default.png", config.getDefaultImg());
        // Text that is not a JSON object makes parseContentsConfig return null, unlike
        // parseResult.
        assertNull(JsonParser.parseContentsConfig("["));
        assertEquals("v", JsonParser.extractString("{\"k\":\"v\"}", "k"));
        // A missing key gives an empty string.
        assertEquals("", JsonParser.extractString("{}", "k"));
    }
}
