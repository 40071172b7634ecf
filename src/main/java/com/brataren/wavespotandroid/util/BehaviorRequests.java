/*
 * Builds RequestBehavior objects for behavior reports. Each factory except the batch one creates a
 * fresh request from the context, fills one BehaviorBean with an action type and the fields that
 * kind of report needs, and wraps it in a one-item list. The batch factory instead sends every
 * bean held in a map. The typeCode strings are the action codes callers pass in, and two factories
 * set a code themselves.
 */
package com.brataren.wavespotandroid.util;

import android.content.Context;

import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.model.http.request.RequestBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功    能：报送行为请求参数创建工具类
 */
public class BehaviorRequests {
    // Action type codes sent with behavior reports
    public static String typeCode1 = "1";
    public static String typeCode2 = "2";
    public static String typeCode3 = "3";
    public static String typeCode4 = "4";
    public static String typeCode5 = "5";
    public static String typeCode6 = "6";
    public static String typeCode7 = "7";
    public static String typeCode8 = "8";
    public static String typeCode9 = "9";
    public static String typeCode10 = "10";
    public static String typeCode11 = "11";
    public static String typeCode12 = "12";
    public static String typeCode13 = "13";

    /**
     * Plain action report that carries only the action type and the ss value, with no item id or
     * callback.
     */
    public static RequestBehavior createRequest(Context context, String ss, String action_type) {
        RequestBehavior requestBehavior = new RequestBehavior(context);
        BehaviorBean itemListBean = new BehaviorBean();
        itemListBean.setAt(action_type);
        itemListBean.setSs(ss);
        List<BehaviorBean> list = new ArrayList<>();
        list.add(itemListBean);
        requestBehavior.setItemList(list);
        return requestBehavior;
    }

    /**
     * The caller's action type is sent prefixed with code 11, so "5" goes out as "11,5" and
     * reports two actions in one item.
     */
    public static RequestBehavior createCallbackRequest(Context context, String action_type, String iid, CallBackBean callBackBean) {
        RequestBehavior requestBehavior = new RequestBehavior(context);
        BehaviorBean itemListBean = new BehaviorBean();
        itemListBean.setAt(BehaviorRequests.typeCode11 + "," + action_type);
        itemListBean.setIid(iid);
        itemListBean.setCallback(callBackBean);
        List<BehaviorBean> list = new ArrayList<>();
        list.add(itemListBean);
        requestBehavior.setItemList(list);
        return requestBehavior;
    }

    /**
     * Item report carrying the action type, the item id and the callback bean as given, with no
     * prefix added.
     */
    public static RequestBehavior createItemRequest(Context context, String action_type, String iid, CallBackBean callBackBean) {
        RequestBehavior requestBehavior = new RequestBehavior(context);
        BehaviorBean itemListBean = new BehaviorBean();
        itemListBean.setAt(action_type);
        itemListBean.setIid(iid);
        itemListBean.setCallback(callBackBean);
        List<BehaviorBean> list = new ArrayList<>();
        list.add(itemListBean);
        requestBehavior.setItemList(list);
        return requestBehavior;
    }

    /**
     * Display reports always use code "9". cid is set only when disType contains the character 1
     * anywhere, so "1", "10" and "21" all carry it. A null disType throws NullPointerException at
     * this check.
     */
    public static RequestBehavior createDisplayRequest(Context context, String iid, String disType, String cid, CallBackBean callBackBean) {
        RequestBehavior requestBehavior = new RequestBehavior(context);
        BehaviorBean itemListBean = new BehaviorBean();

        itemListBean.setAt("9");
        itemListBean.setIid(iid);
        itemListBean.setDisType(disType);
        if (disType.contains("1")) {
            itemListBean.setCid(cid);
        }
        itemListBean.setCallback(callBackBean);
        List<BehaviorBean> list = new ArrayList<>();
        list.add(itemListBean);
        requestBehavior.setItemList(list);
        return requestBehavior;
    }

    /**
     * The map keys are not sent. The list follows the order in which the map returns its values,
     * and an empty map yields an empty item list.
     */
    public static RequestBehavior createBatchRequest(Context context, Map<Integer, BehaviorBean> videoRecord) {
        RequestBehavior request = new RequestBehavior(context);
        List<BehaviorBean> list = new ArrayList<>(videoRecord.values());
        request.setItemList(list);
        return request;
    }

    /**
     * Same fields as createItemRequest plus pt and the long vt, sent together in a single item.
     */
    public static RequestBehavior createTimedRequest(Context context, String action_type, String iid, String pt, long vt, CallBackBean callBackBean) {
        RequestBehavior requestBehavior = new RequestBehavior(context);
        BehaviorBean itemListBean = new BehaviorBean();

        itemListBean.setAt(action_type);
        itemListBean.setIid(iid);
        itemListBean.setPt(pt);
        itemListBean.setVt(vt);
        itemListBean.setCallback(callBackBean);
        List<BehaviorBean> list = new ArrayList<>();
        list.add(itemListBean);
        requestBehavior.setItemList(list);
        return requestBehavior;
    }

}
