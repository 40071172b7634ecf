/*
 * Sends JSON API requests over one shared AsyncHttpClient and reports each outcome to the caller's
 * Handler as a Message whose obj is a RequestRecord. send posts, and get, put and delete use their
 * own HTTP verbs. Each one fills a record, serializes the request with CommonUtils.toJson as a
 * body or as query parameters, and registers a callback. On success, dispatchResponse may start a
 * token refresh and then posts what 0. On failure, CacheManager is searched by URL and request
 * JSON; a fresh entry is posted as what 0, then what 1 follows. Only send checks connectivity
 * first, posting what 2 when offline.
 */
package com.brataren.wavespotandroid.manager;

import android.content.Context;
import android.os.Handler;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.application.BaseApplication;
import com.brataren.wavespotandroid.dao.CacheEntry;
import com.brataren.wavespotandroid.model.http.request.RequestBase;
import com.brataren.wavespotandroid.model.http.request.RequestPos;
import com.brataren.wavespotandroid.model.http.request.RequestSearch;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class RequestManager {
    /**
     * Built once by getInstance and shared, together with its client, by every caller.
     */
    private static RequestManager instance;
    /**
     * Read only by the failure callbacks, which fall back to a fresh cached body.
     */
    private CacheManager cacheManager;
    /**
     * Shared by every call, so settings applied to it (user agent, timeout) stay in effect for all
     * later requests until replaced. Headers are passed per request.
     */
    private AsyncHttpClient client;
    /**
     * Holds the application context from getInstance. get, put, delete and dispatchResponse use it
     * in place of the caller's context for some steps.
     */
    private Context context;

    private RequestManager(Context context) {
        this.context = context;
        cacheManager = CacheManager.getInstance(context);
        client=new AsyncHttpClient();
        // loopj gives every request the client's one HttpContext, and httpclient 4.x reads the connection back from
        // it in these two places, so a request running beside another could meet the other's released connection
        // and fail with "Connection has been shut down". Neither is used here: no proxy, no TLS client identity.
        DefaultHttpClient http = (DefaultHttpClient) client.getHttpClient();
        http.removeRequestInterceptorByClass(RequestProxyAuthentication.class);
        http.setUserTokenHandler(httpContext -> null);
    }

    public static RequestManager getInstance(Context context) {

        synchronized (RequestManager.class) {
            if (instance == null) {
                // Wrapping in getApplicationContext keeps the singleton from holding an Activity.
                // The context passed on later calls is not stored.
                instance = new RequestManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 对外方法
     */
    public void send(Context context, Handler handler, String url, int type, RequestBase request) {
        // The network type goes onto the request before the record's cacheKey is taken, so here,
        // unlike in get, the key includes it.
        request.setInternet(NetworkUtils2.getNetworkType(context));
        RequestRecord record = new RequestRecord();
        record.url = url;
        record.type = type;
        record.handler = handler;
        record.request = request;
        // This is the same JSON that postRequest sends as the body. Here it only feeds the cache
        // lookup on failure.
        record.cacheKey = CommonUtils.toJson(record.request);

        //判断网络
        if (NetworkUtils2.isNetworkAvailable(context)) {
            try {
                postRequest(context, record);  //Request post函数内部请求
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                if (record.handler!=null){
                    // StringEntity throws this only if the "UTF-8" charset is unsupported. The
                    // handler then gets what 1 with no response.
                    record.handler.sendMessage(record.handler.obtainMessage(1, record));
                }
            }
        } else {
            //没网络
            if (record.handler!=null){
                // what 2 means no network; the record carries no status and no response.
                record.handler.sendMessage(record.handler.obtainMessage(2, record));
            }
        }
    }

    /**
     * 内部请求
     */
    private void postRequest(final Context context, final RequestRecord record) throws UnsupportedEncodingException {
        String cacheKey = CommonUtils.toJson(record.request);
        joinKey(record.url,cacheKey);
        // The body is the request JSON, with the network type included.
        StringEntity entity = new StringEntity(cacheKey,"UTF-8");

        client.setUserAgent(BaseApplication.userAgent);
        // 20 * 1000 is 20,000 ms. It is set on the shared client, so get and delete, which set
        // nothing, run with whatever send or put left.
        client.setTimeout(20 * 1000);
        entity.setContentType("application/json");
        // POST sends an empty Authorization header with this request only.
        client.post(context, record.url, new Header[]{new BasicHeader("Authorization", "")}, entity, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                record.statusCode = statusCode;
                record.response = response;
                //上传记录成功后，清除本地记录
                if (record.type == 1111111) {
                    PreferenceUtil.remove(context, "app_statis_list");
                    PreferenceUtil.remove(context, "app_statis_num");
                }
                try {
                    // With no handler nothing is dispatched, so the token check in
                    // dispatchResponse is skipped as well.
                    if (record.handler != null) {
                        Logger.json(record.response);
                        dispatchResponse(context, record);
                    }
                } catch (Exception e) {
                    // Reached when logging or dispatchResponse throws, for instance on a body that
                    // can't be read as ResponseEmpty. In that case what 0 has not been sent, so
                    // the handler gets only what 1.
                    e.printStackTrace();
                    if (record.handler != null) {
                        record.handler.sendMessage(record.handler.obtainMessage(1, record));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                record.statusCode = statusCode;  //失败
                String cacheKey = record.response;
                String url= record.url;
                joinKey(url,cacheKey);
                //缓存存在，直接网络失败--读缓存
                CacheEntry cacheEntry = cacheManager.get(record.url, record.cacheKey);
                if (cacheEntry != null && record.handler != null) {
                    record.response = cacheEntry.getResponse();
                    record.statusCode = 200;
                    // A cached body is delivered with statusCode forced to 200 and skips
                    // dispatchResponse, so no token check runs on it.
                    record.handler.sendMessage(record.handler.obtainMessage(0, record));
                }
                if (record.handler != null) {
                    // Posted on every failure that has a handler, after the cached what 0 when
                    // there was one. Both messages carry the same record object.
                    record.handler.sendMessage(record.handler.obtainMessage(1, record));
                }

            }
        });

    }

    /**
     * 拼接key
     */
    private String joinKey(String cacheKey, String s) {
        // Plain concatenation with no separator: ("/a", "{}") gives "/a{}".
        return cacheKey+s;
    }


    /**
     * No connectivity check, user agent or timeout is set here; the request uses the client as
     * earlier calls left it.
     */
    public void get(Context context, String url, Handler handler, int type, RequestBase request) {
        final RequestRecord record = new RequestRecord();
        record.url = url;
        record.type = type;
        record.handler = handler;
        record.request = request;
        // The cache key is taken before the network type is set, as ApiManager reads the cache,
        // so a page kept online is found offline.
        record.cacheKey = CommonUtils.toJson(record.request);
        request.setInternet(NetworkUtils2.getNetworkType(this.context));

        // The request is serialized again after setInternet, so the query string carries the
        // network type that cacheKey above does not. Each JSON field becomes one query parameter.
        RequestParams params = new RequestParams(CommonUtils.parseJsonToMap(CommonUtils.toJson(record.request)));
        client.get(this.context, record.url, new Header[]{new BasicHeader("Authorization", "")}, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                record.statusCode = statusCode;
                record.response = response;
                //上传记录成功后，清除本地记录
                if (record.type == 1111111) {
                    PreferenceUtil.remove(RequestManager.this.context, "app_statis_list");
                    PreferenceUtil.remove(RequestManager.this.context, "app_statis_num");
                }
                try {
                    if (record.handler != null) {
                        Logger.d(record.url);
                        Logger.json(record.response);
                        // dispatchResponse gets the caller's context, which it uses for a token
                        // refresh or a toast.
                        dispatchResponse(context, record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (record.handler != null) {
                        record.handler.sendMessage(record.handler.obtainMessage(1, record));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                record.statusCode = statusCode;  //失败
                String cacheKey = record.response;
                String url= record.url;
                joinKey(url,cacheKey);
                //缓存存在，直接网络失败--读缓存
                CacheEntry cacheEntry = cacheManager.get(record.url, record.cacheKey);
                if (cacheEntry != null && record.handler != null) {
                    record.response = cacheEntry.getResponse();
                    record.statusCode = 200;
                    record.handler.sendMessage(record.handler.obtainMessage(0, record));
                }
                if (record.handler != null) {
                    record.handler.sendMessage(record.handler.obtainMessage(1, record));
                }

            }
        });

    }


    public void put(Context context, Handler handler, String url, int type, RequestBase request) {
        // The network type is set first, so the JSON body below includes it.
        request.setInternet(NetworkUtils2.getNetworkType(this.context));
        final RequestRecord record = new RequestRecord();
        record.url = url;
        record.type = type;
        record.handler = handler;
        record.request = request;
        String cacheKey = CommonUtils.toJson(record.request);
        StringEntity entity = new StringEntity(cacheKey,"UTF-8");
        client.setUserAgent(BaseApplication.userAgent);
        client.setTimeout(20 * 1000);
        entity.setContentType("application/json");
        // This Authorization value is sent with this request only.
        client.put(context, record.url, new Header[]{new BasicHeader("Authorization", "bearer"+request.getToken())}, entity, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                record.statusCode = statusCode;
                record.response = response;
                //上传记录成功后，清除本地记录
                if (record.type == 1111111) {
                    PreferenceUtil.remove(context, "app_statis_list");
                    PreferenceUtil.remove(context, "app_statis_num");
                }
                try {
                    if (record.handler != null) {
                        Logger.json(record.response);
                        dispatchResponse(context, record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (record.handler != null) {
                        record.handler.sendMessage(record.handler.obtainMessage(1, record));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                record.statusCode = statusCode;  //失败
                String cacheKey = record.response;
                String url= record.url;
                joinKey(url,cacheKey);
                //缓存存在，直接网络失败--读缓存
                CacheEntry cacheEntry = cacheManager.get(record.url, record.cacheKey);
                if (cacheEntry != null && record.handler != null) {
                    record.response = cacheEntry.getResponse();
                    record.statusCode = 200;
                    record.handler.sendMessage(record.handler.obtainMessage(0, record));
                }
                if (record.handler != null) {
                    record.handler.sendMessage(record.handler.obtainMessage(1, record));
                }

            }
        });

    }

    public void delete(Context context, Handler handler, String url, int type, RequestBase request) {
        request.setInternet(NetworkUtils2.getNetworkType(this.context));
        final RequestRecord record = new RequestRecord();
        record.url = url;
        record.type = type;
        record.handler = handler;
        record.request = request;
        record.cacheKey = CommonUtils.toJson(record.request);
        // cacheKey already includes the network type set above. It is turned into a map and sent
        // as query parameters rather than as a body.
        RequestParams params = new RequestParams(CommonUtils.parseJsonToMap(record.cacheKey));
        client.delete(null, record.url, new Header[]{new BasicHeader("Authorization", "bearer"+request.getToken())}, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                record.statusCode = statusCode;
                record.response = response;
                //上传记录成功后，清除本地记录
                if (record.type == 1111111) {
                    PreferenceUtil.remove(RequestManager.this.context, "app_statis_list");
                    PreferenceUtil.remove(RequestManager.this.context, "app_statis_num");
                }
                try {
                    if (record.handler != null) {
                        Logger.json(record.response);
                        dispatchResponse(context, record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (record.handler != null) {
                        record.handler.sendMessage(record.handler.obtainMessage(1, record));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                record.statusCode = statusCode;  //失败
                String cacheKey = record.response;
                String url= record.url;
                joinKey(url,cacheKey);
                //缓存存在，直接网络失败--读缓存
                CacheEntry cacheEntry = cacheManager.get(record.url, record.cacheKey);
                if (cacheEntry != null && record.handler != null) {
                    record.response = cacheEntry.getResponse();
                    record.statusCode = 200;
                    record.handler.sendMessage(record.handler.obtainMessage(0, record));
                }
                if (record.handler != null) {
                    record.handler.sendMessage(record.handler.obtainMessage(1, record));
                }

            }
        });

    }

    /**
     * The token-refresh check runs only if the network is available at dispatch time; the handler
     * gets message 0 either way.
     */
    private void dispatchResponse(Context context, RequestRecord record) {
        if (NetworkUtils2.isNetworkAvailable(this.context)) {
            // An empty or null body skips parsing and goes straight to what 0.
            if (StringUtils.isNotEmpty(record.response)) {
                Gson gson = new Gson();
                // Parse errors propagate to the caller's catch, which posts what 1 instead of 0.
                final ResponseEmpty responseEmpty = gson.fromJson(record.response, ResponseEmpty.class);
                //判断根据Status去判断-刷新token
                if (responseEmpty.getRespCode() == 3||responseEmpty.getRespCode()==400) {
                    //刷新token
                    if (NetworkUtils2.isNetworkAvailable(context)) {
                        // The refresh reports to the same handler. The original response is still
                        // posted as what 0 below.
                        ApiManager.getInstance(context).refreshToken(record.handler, UserInfoPrefs.getRefreshToken(this.context), 6001);
                    } else {
                        // Reached only if connectivity is lost between the outer check, made with
                        // the application context, and this one, made with the caller's context.
                        UiUtils.showToast(context, R.string.warning_network_error);
                    }
                }
            }
        }

        if (record.handler != null) {
            // Posted after any refresh has been started, carrying the record with its status code
            // and body.
            record.handler.sendMessage(record.handler.obtainMessage(0, record));
        }
    }


    /**
     * 搜索用户
     */
    public void searchUser(Handler handler, String token, String key, int page, int type) {
        RequestSearch request = new RequestSearch();
        request.setToken(token);
        request.setKey(key);
        request.setPage(page);
        // Goes through send as a POST, so the offline case yields what 2.
        send(context, handler, ApiManager.getInstance(context).resolveBaseUrl() + "/api-search/search/user", type, request);
    }


    /**
     * 搜索地点
     */
    public void searchPosition(Handler handler, String lng, String lat, String key, int page, int type) {
        // Goes through get, so its fields are sent as query parameters and no offline check is
        // made.
        RequestPos request = new RequestPos();
        request.setLng(lng);
        request.setLat(lat);
        request.setKey(key);
        request.setPage(page);
        get(context, ApiManager.getInstance(context).resolveBaseUrl() + "/api-search/search/position", handler, type, request);
    }


    /**
     * A mutable holder posted as Message.obj. url, type, handler and request are set when a call
     * starts; statusCode and response are set when it completes.
     */
    public static class RequestRecord {
        public String cacheKey;
        /**
         * The HTTP status, or 200 when a cached body was substituted.
         */
        public int statusCode;
        /**
         * The caller's value, returned unchanged in the record. It is also compared with 1111111
         * on success.
         */
        public int type;
        public Handler handler;
        public String url;
        public RequestBase request;
        public String response;
        public String extraText;
        public String extraInfo;
    }

    // 获取 client
    public AsyncHttpClient getClient() {
        // Changes made through the returned client affect every later request.
        return client;
    }
}
