/*
 * Maps an ad placement and a yunbu scene id to the toponSceneId listed in the topon_scene.json
 * asset, and maps a numeric network firm id to the short name defined in TopOnNetwork. getSceneId
 * picks the config block for the ad type and rejects the call unless that block's posId equals the
 * caller's. It then returns the first scene whose yunbuSceneId matches. Misses, mismatches and
 * JSON errors all return an empty string.
 */
package com.zeus.ads.topon.utils;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopOnAdUtils {

    private static final String TAG = TopOnAdUtils.class.getName();
    /**
     * @param posId 广告位id，需与配置中的posId一致
     * @param yunbuSceneId 云步场景id
     */
    public static String getSceneId(AdType adtype,String posId,String yunbuSceneId){

        // No parsed copy is kept between calls, so each lookup parses the whole JSON text again.
        String scenes = ZeusSDK.getInstance().parseAssetsFile("topon_scene.json");
        LogUtils.d(TAG, "[getSceneId] scenes config = " + scenes );
        // A null or empty asset means no mapping is configured, so the method returns an empty
        // string before any parsing.
        if(TextUtils.isEmpty(scenes)){
            return "";
        }
         try{
             // Expected shape: a root object with rewardPos, intersPos and intersVideoPos, each
             // holding posId and a scenes array of objects with yunbuSceneId and toponSceneId. A
             // missing block or key throws JSONException, which the catch below turns into an
             // empty result.
             JSONObject scene_root = new JSONObject(scenes);
             // Example: rewardPos.posId is "p1" and scenes holds {yunbuSceneId "s2", toponSceneId
             // "t9"}. Calling with VIDEO, "p1" and "s2" returns "t9". Calling with "s3" loops
             // without a match and reaches the final empty return.
             if (adtype == AdType.VIDEO) {
                 JSONObject reward_scenes_object = scene_root.getJSONObject("rewardPos");
                 String cachePosId = reward_scenes_object.getString("posId");
                 LogUtils.d(TAG, "video cachePosId = " + cachePosId);
                 // Each block serves exactly one placement. An empty configured posId, or any
                 // other caller posId including null, returns empty before the scenes are read.
                 if(TextUtils.isEmpty(cachePosId)||!cachePosId.equals(posId)){
                     LogUtils.d(TAG, "[getSceneId] posId error,posId = " + posId + "; cachePosId = " + cachePosId);
                     return "";
                 }
                 JSONArray reward_scene_array = reward_scenes_object.getJSONArray("scenes");
                 // An empty scenes array returns at once. A non-empty array with no matching entry
                 // falls through the loop to the return after the catch.
                 if(reward_scene_array != null && reward_scene_array.length() > 0){
                     for (int j = 0; j < reward_scene_array.length(); j++) {
                         // yunbuSceneId must be non-null, since equals is called on it and only
                         // JSONException is caught. If entries share a yunbuSceneId, the first in
                         // array order wins.
                         if(yunbuSceneId.equals(reward_scene_array.getJSONObject(j).getString("yunbuSceneId"))){
                             return reward_scene_array.getJSONObject(j).getString("toponSceneId");
                         }
                     }
                 }else {
                     LogUtils.d(TAG, "[getSceneId] no scenes");
                     return "";
                 }
             } else if (adtype == AdType.INTERSTITIAL) {
                 // Same steps as the VIDEO branch, using the intersPos block.
                 JSONObject inters_scenes_object = scene_root.getJSONObject("intersPos");
                 String cachePosId = inters_scenes_object.getString("posId");
                 LogUtils.d(TAG, "inters cachePosId = " + cachePosId);
                 if(TextUtils.isEmpty(cachePosId)||!cachePosId.equals(posId)){
                     LogUtils.d(TAG, "[getSceneId] posId error,posId = " + posId + "; cachePosId = " + cachePosId);
                     return "";
                 }
                 JSONArray inters_scene_array = inters_scenes_object.getJSONArray("scenes");
                 if(inters_scene_array != null && inters_scene_array.length() > 0) {
                     for (int k = 0; k < inters_scene_array.length(); k++) {
                         if(yunbuSceneId.equals(inters_scene_array.getJSONObject(k).getString("yunbuSceneId"))){
                             return inters_scene_array.getJSONObject(k).getString("toponSceneId");
                         }
                     }
                 }else {
                     LogUtils.d(TAG, "[getSceneId] no scenes");
                     return "";
                 }
             } else if (adtype == AdType.FULLSCREEN_VIDEO){
                 // Same steps again, using the intersVideoPos block.
                 JSONObject inters_video_object = scene_root.getJSONObject("intersVideoPos");
                 String cachePosId = inters_video_object.getString("posId");
                 LogUtils.d(TAG, "intersVideo cachePosId = " + cachePosId);
                 if(TextUtils.isEmpty(cachePosId)||!cachePosId.equals(posId)){
                     LogUtils.d(TAG, "[getSceneId] posId error,posId = " + posId + "; cachePosId = " + cachePosId);
                     return "";
                 }
                 JSONArray inters_video_scene_array = inters_video_object.getJSONArray("scenes");
                 if(inters_video_scene_array != null && inters_video_scene_array.length() > 0){
                     for (int l = 0; l < inters_video_scene_array.length(); l++) {
                         if(yunbuSceneId.equals(inters_video_scene_array.getJSONObject(l).getString("yunbuSceneId"))){
                             return inters_video_scene_array.getJSONObject(l).getString("toponSceneId");
                         }
                     }
                 }else {
                     LogUtils.d(TAG, "[getSceneId] no scenes");
                     return "";
                 }
             }else {
                 // Other ad types have no block and yield empty. adtype must be non-null here
                 // because getValue is called on it.
                 LogUtils.d(TAG, "[getSceneId]not support ad type :" + adtype.getValue());
                 return "";
             }
         }catch (JSONException e) {
             e.printStackTrace();
         }
         return "";
    }

    /**
     * Known codes return their TopOnNetwork name. Any other id yields a readable fallback rather
     * than null, e.g. 7 becomes "unknow-networkType-7".
     */
    public static String getNetWorkName(int networkFirmId) {
        String name;
        switch (networkFirmId) {
            case TopOnNetwork.CODE_GDT:
                name = TopOnNetwork.NAME_GDT;
                break;
            case TopOnNetwork.CODE_GROMORE:
                name = TopOnNetwork.NAME_GROMORE;
                break;
            case TopOnNetwork.CODE_TAPADN:
                name = TopOnNetwork.NAME_TAPADN;
                break;
            case TopOnNetwork.CODE_KS:
                name = TopOnNetwork.NAME_KS;
                break;
            case TopOnNetwork.CODE_KLEIN:
                name = TopOnNetwork.NAME_KLEIN;
                break;
            case TopOnNetwork.CODE_MINTEGRAL:
                name = TopOnNetwork.NAME_MINTEGRAL;
                break;
            case TopOnNetwork.CODE_ONEWAY:
                name = TopOnNetwork.NAME_ONEWAY;
                break;
            case TopOnNetwork.CODE_TT:
                name = TopOnNetwork.NAME_TT;
                break;
            case TopOnNetwork.CODE_SIGMOB:
                name = TopOnNetwork.NAME_SIGMOB;
                break;
            case TopOnNetwork.CODE_VUNGLE:
                name = TopOnNetwork.NAME_VUNGLE;
                break;
            default:
                name = "unknow-networkType-" + networkFirmId;
                break;
        }
        return name;
    }

}
