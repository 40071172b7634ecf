/*
 * Builds and dispatches the app's HTTP calls to its backend. Each public method appends a fixed
 * path to resolveBaseUrl(), fills a request bean from its arguments and hands it to the shared
 * RequestManager through get, send, put or delete, together with the caller's Handler and an int
 * tag (named version, requestCode, type, size or isMine) that rides along with the request. Six
 * list methods first look up a CacheManager entry keyed by the URL and the request's JSON. On a
 * pull-to-refresh of the first page with a hit, they post a synthetic RequestRecord to the handler
 * instead of calling the network. One lazily created instance holds the context, the sender and an
 * optional base-URL override.
 */
package com.brataren.wavespotandroid.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.aliyun.svideo.base.ConstantVideoValue;
import com.orhanobut.logger.Logger;
import com.brataren.wavespotandroid.bean.ContactBean;
import com.brataren.wavespotandroid.dao.CacheEntry;
import com.brataren.wavespotandroid.model.http.request.RequestAddFollow;
import com.brataren.wavespotandroid.model.http.request.RequestBehavior;
import com.brataren.wavespotandroid.model.http.request.RequestBindPhone;
import com.brataren.wavespotandroid.model.http.request.RequestFeedback;
import com.brataren.wavespotandroid.model.http.request.RequestChildComment;
import com.brataren.wavespotandroid.model.http.request.RequestCircle;
import com.brataren.wavespotandroid.model.http.request.RequestCommentList;
import com.brataren.wavespotandroid.model.http.request.RequestContact;
import com.brataren.wavespotandroid.model.http.request.RequestDynamicDelete;
import com.brataren.wavespotandroid.model.http.request.RequestEditProfile;
import com.brataren.wavespotandroid.model.http.request.RequestEmpty;
import com.brataren.wavespotandroid.model.http.request.RequestFans;
import com.brataren.wavespotandroid.model.http.request.RequestFollowList;
import com.brataren.wavespotandroid.model.http.request.RequestHomeList;
import com.brataren.wavespotandroid.model.http.request.RequestHomePageUserInfo;
import com.brataren.wavespotandroid.model.http.request.RequestImageAuth;
import com.brataren.wavespotandroid.model.http.request.RequestLogin;
import com.brataren.wavespotandroid.model.http.request.RequestLoginStatus;
import com.brataren.wavespotandroid.model.http.request.RequestMessage;
import com.brataren.wavespotandroid.model.http.request.RequestMineData;
import com.brataren.wavespotandroid.model.http.request.RequestMineDynamic;
import com.brataren.wavespotandroid.model.http.request.RequestMusicList;
import com.brataren.wavespotandroid.model.http.request.RequestMusicListVideo;
import com.brataren.wavespotandroid.model.http.request.RequestMusicUse;
import com.brataren.wavespotandroid.model.http.request.RequestPos;
import com.brataren.wavespotandroid.model.http.request.RequestPositionVideo;
import com.brataren.wavespotandroid.model.http.request.RequestPublishVideo;
import com.brataren.wavespotandroid.model.http.request.RequestPullBlack;
import com.brataren.wavespotandroid.model.http.request.RequestRefreshToken;
import com.brataren.wavespotandroid.model.http.request.RequestRefreshVideoAuth;
import com.brataren.wavespotandroid.model.http.request.RequestRegister;
import com.brataren.wavespotandroid.model.http.request.RequestRemoveComment;
import com.brataren.wavespotandroid.model.http.request.RequestReport;
import com.brataren.wavespotandroid.model.http.request.RequestSearch;
import com.brataren.wavespotandroid.model.http.request.RequestSendCode;
import com.brataren.wavespotandroid.model.http.request.RequestShield;
import com.brataren.wavespotandroid.model.http.request.RequestTextDetail;
import com.brataren.wavespotandroid.model.http.request.RequestThirdLogin;
import com.brataren.wavespotandroid.model.http.request.RequestToCommentForward;
import com.brataren.wavespotandroid.model.http.request.RequestVideoAuth;
import com.brataren.wavespotandroid.model.http.request.RequestVideoDelete;
import com.brataren.wavespotandroid.model.http.request.RequestVideoDetail;
import com.brataren.wavespotandroid.model.http.request.RequestZan;
import com.brataren.wavespotandroid.model.http.request.ResquestComments;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.CommonUtils;

import java.util.List;

/**
 * 网络接口请求管理类
 */

public class ApiManager {
    /**
     * Context captured on the first getInstance call. It is passed to every sender call and every
     * CacheManager lookup, and lives as long as the static instance.
     */
    private Context context;
    /**
     * Obtained once in the constructor. Every request in this class goes through it, so its
     * get/send/put/delete choice is the only thing separating the HTTP verbs here.
     */
    private RequestManager sender;
    /**
     * Null until setBaseUrl is called. A null or empty value makes resolveBaseUrl fall back to the
     * built-in default host.
     */
    private String baseUrl;
    /**
     * Single shared instance, created on first use by getInstance.
     */
    private static ApiManager instance;

    /**
     * Private, so getInstance is the only way to obtain an ApiManager. This keeps one sender and
     * one base URL for the whole app.
     */
    private ApiManager(Context context) {
        this.context = context;
        sender = RequestManager.getInstance(context);
    }

    /**
     * Every endpoint method calls this when it builds its URL, so a setBaseUrl call affects only
     * requests made after it. All appended paths start with "/", so the base is used with no
     * trailing slash. For example, with baseUrl null, sendVerificationCode targets the default
     * host followed by "/api-mobile/user/sendCode".
     */
    String resolveBaseUrl() {
        return StringUtils.isEmpty(baseUrl) ? "https://video.example" : baseUrl;
    }

    /**
     * The value is stored as given, with no checks. Passing null or an empty string restores the
     * default host through resolveBaseUrl.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Lazy creation with no locking. The first caller's context is the one kept, and later calls
     * return the same object and ignore their context argument.
     */
    public static ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager(context);
        }
        return instance;
    }

    /**
     * 获取验证码接口
     */
    public void sendVerificationCode(Handler handler, String phone, int version) {
        // The phone number travels as the request's account field, sent through sender.get. Note
        // that get takes url before handler, while send/put/delete take handler before url.
        String url = resolveBaseUrl() + "/api-mobile/user/sendCode";
        RequestSendCode request = new RequestSendCode();
        request.setAccount(phone);
        sender.get(context, url, handler, version, request);
    }

    /**
     * 注册
     */
    public void register(Handler handler, String phone, String loginPassword, String verCode, int version) {
        // Uses sender.send with code, phone and password filled in. The version tag is handed back
        // through the handler path so the caller can tell responses apart.
        String url = resolveBaseUrl() + "/api-oauth/oauth2/register";
        RequestRegister request = new RequestRegister();
        request.setCode(verCode);
        request.setPhone(phone);
        request.setPassword(loginPassword);
        sender.send(context, handler, url, version, request);
    }

    /**
     * 登录
     */
    public void login(Handler handler, String phone, String loginPassword, int version) {
        // Password login; the phone argument becomes the bean's loginName.
        String url = resolveBaseUrl() + "/api-oauth/oauth2/login";
        RequestLogin request = new RequestLogin();
        request.setLoginName(phone);
        request.setPassword(loginPassword);
        sender.send(context, handler, url, version, request);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(Handler handler, RequestBindPhone request, int version) {
        // The caller builds the RequestBindPhone bean; this method only chooses the path and the
        // send verb.
        String url = resolveBaseUrl() + "/api-oauth/oauth2/bindPhone";
        sender.send(context, handler, url, version, request);
    }

    /**
     * 更换绑定手机号（验证原手机号）
     */
    public void changeBindPhone(Handler handler, RequestBindPhone request, int version) {
        // Same bean type as bindPhone, but sent to the changePhone path.
        String url = resolveBaseUrl() + "/api-oauth/oauth2/changePhone";
        sender.send(context, handler, url, version, request);
    }

    /**
     * 意见反馈
     */
    public void post(Handler handler, RequestFeedback request, int version) {
        // Feedback submission. The caller supplies the fully built bean.
        String url = resolveBaseUrl() + "/api-mobile/feedback/save";
        sender.send(context, handler, url, version, request);
    }

    /**
     * 修改个人信息
     */
    public void updateProfile(Handler handler, RequestEditProfile request, int version) {
        String url = resolveBaseUrl() + "/api-oauth/oauth2/updateUser";
        // The only call in this class that uses sender.put.
        sender.put(context, handler, url, version, request);
    }

    /**
     * 三方登录
     *
     * @param type 登录类型
     */
    public void thirdLogin(Handler handler, String unionId, int type, int version) {
        // Unlike password login, third-party login goes through sender.get, carrying the unionId
        // and the login type.
        String url = resolveBaseUrl() + "/api-oauth/oauth2/thirdLogin";
        RequestThirdLogin request = new RequestThirdLogin();
        request.setUnionId(unionId);
        request.setType(type);
        sender.get(context, url, handler, version, request);
    }


    /**
     * 获取热搜
     */
    public void getHotSearchKeys(Handler handler, int version) {
        // Sends an empty request bean with no token set.
        String url = resolveBaseUrl() + "/api-search/search/hotKey";
        RequestEmpty requestEmpty = new RequestEmpty();
        sender.get(context, url, handler, version, requestEmpty);
    }

    /**
     * 获取搜索结果
     */
    public void searchResult(Handler handler, String token, String searchContext, Long createTime, int page, int version) {
        // Carries both a page number and a createTime, so the server can page either way. Sent
        // through send, not get.
        String url = resolveBaseUrl() + "/api-search/search/result";
        RequestSearch requestSearch = new RequestSearch();
        requestSearch.setToken(token);
        requestSearch.setKey(searchContext);
        requestSearch.setPage(page);
        requestSearch.setCreateTime(createTime);
        sender.send(context, handler, url, version, requestSearch);
    }

    /**
     * 点赞提交
     */
    public void sendFavorite(Handler handler, String token, String videoId, String commentId, int type, boolean support, int version) {
        // A single endpoint serves both likes and unlikes of a video or comment. The support flag
        // and type tell them apart, and commentId may be null when a video is liked.
        String url = resolveBaseUrl() + "/api-mobile/favorite/userFavorites";
        RequestZan request = new RequestZan();
        request.setToken(token);
        request.setCommentId(commentId);
        request.setVideoId(videoId);
        request.setSupport(support);
        request.setType(type);
        sender.send(context, handler, url, version, request);
    }

    /**
     * 添加评论
     */
    public void addComment(Handler handler, boolean forwardStatus, String token, String videoId, String commentContent, String parentId, String toUserId, int type, int version) {
        // forwardStatus is copied into the bean's forStatus field, so one call can both comment
        // and flag a forward.
        String url = resolveBaseUrl() + "/api-comment/comment/addComment";
        ResquestComments content = new ResquestComments();
        content.setVideoId(videoId);
        content.setToken(token);
        content.setContent(commentContent);
        content.setParentId(parentId);
        content.setToUserId(toUserId);
        content.setType(type);
        content.setForStatus(forwardStatus);
        sender.send(context, handler, url, version, content);
    }

    /**
     * 删除评论
     */
    public void deleteComment(Handler handler, String token, String parentId, String commentId, int type, int version) {
        String url = resolveBaseUrl() + "/api-comment/comment/delComment";
        RequestRemoveComment content = new RequestRemoveComment();
        // The parentId argument fills the request's videoId field, so callers pass the owning
        // item's id as parentId.
        content.setVideoId(parentId);
        content.setCommentId(commentId);
        content.setToken(token);
        content.setType(type);
        // Sent with sender.delete, together with the comment id, token and type.
        sender.delete(context, handler, url, version, content);
    }

    /**
     * 获取地理位置
     */
    public void getPosition(Handler handler, String lng, String lat, String key, int version) {
        // Coordinates are passed as strings, along with the caller's key, through a GET.
        String url = resolveBaseUrl() + "/api-mobile/position/getPosition";
        RequestPos requestPos = new RequestPos();
        requestPos.setLng(lng);
        requestPos.setLat(lat);
        requestPos.setKey(key);
        sender.get(context, url, handler, version, requestPos);
    }

    /**
     * 获取某地点发布的视频
     */
    public void getPositionVideos(Handler handler, String position, Long time, String token, int version) {
        // The time argument is a createTime cursor for paging the videos posted at a given
        // position.
        String url = resolveBaseUrl() + "/api-mobile/position/positionVideoList";
        RequestPositionVideo request = new RequestPositionVideo();
        request.setPosition(position);
        request.setCreateTime(time);
        request.setToken(token);
        sender.get(context, url, handler, version, request);
    }

    /**
     * 获取消息与通知列表 1系统消息 2关注 3点赞 4转发 5评论
     */
    public void getNoticeList(Handler handler, String token, int size, Long createTime, int noticeType, int version) {
        // The path depends on noticeType: 1 system, 2 fans, 3 support, 4 forward, 5 comment. For
        // example, noticeType 3 gives the base followed by
        // "/api-notice/notice/noticeList/support". Any other value matches no case, so the request
        // goes to the bare base URL.
        String url = resolveBaseUrl();
        switch (noticeType) {
            case 1:
                url += "/api-notice/notice/noticeList/system";
                break;
            case 2:
                url += "/api-notice/notice/noticeList/fans";
                break;
            case 3:
                url += "/api-notice/notice/noticeList/support";
                break;
            case 4:
                url += "/api-notice/notice/noticeList/forward";
                break;
            case 5:
                url += "/api-notice/notice/noticeList/comment";
                break;
        }
        // The same message bean is used for every notice type; only the URL differs.
        RequestMessage requestEmpty = new RequestMessage();
        requestEmpty.setToken(token);
        requestEmpty.setCreateTime(createTime);
        requestEmpty.setSize(size);
        sender.get(context, url, handler, version, requestEmpty);
    }

    /**
     * 转发
     */
    public void getForwardArticle(Handler handler, String token, String videoId, int version) {
        // The videoId argument is stored as the bean's articleId. The path has no /api-* segment.
        String url = resolveBaseUrl() + "/forward/article";
        RequestTextDetail requestTextDetail = new RequestTextDetail();
        requestTextDetail.setToken(token);
        requestTextDetail.setArticleId(videoId);
        sender.send(context, handler, url, version, requestTextDetail);
    }

    /**
     * 获取首页列表
     */
    public void getHomeList(Handler handler, String token, int size, int pages, int reqPageType) {
        // reqPageType is passed as the tag, so the handler can tell the kind of home-page load
        // that produced the response.
        String url = resolveBaseUrl() + "/api-mobile/home/getHomeList";
        RequestHomeList requestEmpty = new RequestHomeList();
        requestEmpty.setSize(size);
        requestEmpty.setPage(pages);
        requestEmpty.setToken(token);
        sender.get(context, url, handler, reqPageType, requestEmpty);
    }

    /**
     * 获取社交圈列表，首次下拉刷新时优先使用缓存
     */
    public void getSocialList(Handler handler, String token, Long createTime, int reqPageType, boolean isPullRefresh) {
        // Page size is fixed at 10, and createTime is the paging cursor.
        String url = resolveBaseUrl() + "/api-mobile/social/getSocialList";
        RequestCircle requestEmpty = new RequestCircle();
        requestEmpty.setToken(token);
        requestEmpty.setSize(10);
        requestEmpty.setTime(createTime);
        // The cache key is the JSON of the full request, token and time included. A cached entry
        // only matches the same user and the same cursor.
        String cacheKey = CommonUtils.toJson(requestEmpty);
        // The lookup runs on every call, even when the result will not be used because it is not a
        // first-page refresh.
        CacheEntry cache = CacheManager.getInstance(context).get(url, cacheKey);
        // Cache is served only when all three conditions hold: an entry exists, the call is a
        // pull-to-refresh, and createTime is 0 (the first page). createTime must be non-null,
        // since comparing a Long with 0 unboxes it.
        if (cache != null && isPullRefresh && createTime == 0) {
            // Builds the same kind of record the sender would deliver. The tag, handler, original
            // request and cacheKey let the handler treat a cached reply like a live one.
            RequestManager.RequestRecord rr = new RequestManager.RequestRecord();
            rr.type = reqPageType;
            rr.handler = handler;
            rr.request = requestEmpty;
            rr.cacheKey = cacheKey;
            rr.response = cache.getResponse();
            // Status 200 is set by hand so the cached response passes the same success checks as a
            // network reply.
            rr.statusCode = 200;
            // Posted as message what 0 with the record as obj. Handler.sendMessage queues the
            // message, so the callback runs later on the handler's looper, not inside this call.
            rr.handler.sendMessage(rr.handler.obtainMessage(0, rr));
        } else {
            // On a cache miss, a load-more or a plain (non-refresh) load, the request goes to the
            // network through GET.
            sender.get(context, url, handler, reqPageType, requestEmpty);
        }
    }

    /**
     * 获取关注列表
     */
    public void getFollowList(Handler handler, String token, Long createTime, int reqPageType, boolean isPullRefresh) {
        String url = resolveBaseUrl() + "/api-mobile/follow/followList";
        RequestFollowList requestFollowList = new RequestFollowList();
        requestFollowList.setToken(token);
        requestFollowList.setCreateTime(createTime);
        // The key covers only the token and createTime, since no size is set on this request.
        String cacheKey = CommonUtils.toJson(requestFollowList);
        CacheEntry cache = CacheManager.getInstance(context).get(url, cacheKey);
        // Same rule as the social list: cached data is used only for a first-page pull-to-refresh
        // with a stored entry.
        if (cache != null && isPullRefresh && createTime == 0) {
            RequestManager.RequestRecord rr = new RequestManager.RequestRecord();
            rr.type = reqPageType;
            rr.handler = handler;
            rr.request = requestFollowList;
            rr.cacheKey = cacheKey;
            rr.response = cache.getResponse();
            rr.statusCode = 200;
            rr.handler.sendMessage(rr.handler.obtainMessage(0, rr));
        } else {
            // This network fallback is also the path that runs when the cache has no entry yet.
            sender.get(context, url, handler, reqPageType, requestFollowList);
        }
    }

    /**
     * 获取账号状态
     */
    public void getLoginStatus(Handler handler, String phone, int version) {
        String url = resolveBaseUrl() + "/api-mobile/user/status";
        RequestLoginStatus requestLoginStatus = new RequestLoginStatus();
        requestLoginStatus.setPhone(phone);
        sender.send(context, handler, url, version, requestLoginStatus);
    }

    /**
     * 登出
     */
    public void logout(Handler handler, String token, int version) {
        String url = resolveBaseUrl() + "/api-oauth/oauth2/logout";
        RequestEmpty requestEmpty = new RequestEmpty();
        requestEmpty.setToken(token);
        // Logout is sent through sender.delete, with the token as the only field.
        sender.delete(context, handler, url, version, requestEmpty);
    }

    /**
     * 通讯录上传
     */
    public void uploadMailList(Handler handler, String token, List<ContactBean> list, int version) {
        String url = resolveBaseUrl() + "/api-mobile/follow/mailListUpload";
        RequestContact requestContact = new RequestContact();
        requestContact.setToken(token);
        requestContact.setMailList(list);
        // The whole contact list is serialised into a single request; nothing here splits it into
        // batches.
        sender.send(context, handler, url, version, requestContact);
    }

    /**
     * 获取消息通知数
     */
    public void getNoticeNumber(Handler handler, String token, int version) {
        String url = resolveBaseUrl() + "/api-notice/notice/number";
        RequestEmpty requestEmpty = new RequestEmpty();
        requestEmpty.setToken(token);
        // The unread count is requested through GET with just the token.
        sender.get(context, url, handler, version, requestEmpty);
    }

    /**
     * 日志上传接口
     */

    public void logBehavior(Handler handler, RequestBehavior request) {
        String url = resolveBaseUrl() + "/api-logcollection/log/behavior";
        // The request's JSON is logged before sending. The tag is fixed at 0, so handlers cannot
        // tell log uploads apart by tag.
        Logger.json(CommonUtils.toJson(request));
        sender.send(context, handler, url, 0, request);
    }

    //上传视频
    public void publishVideo(Handler handler, String token, int privacy, String videoId, String title, String coverUrl, String videoUlr, long focusImgFrame,
                             int focusImgWidth, int focusImgHeight, String videoDuration, double videoSize, double lon, double lat, String province, int isMine) {
        // The caller's privacy, ids, URLs, frame data, size, location and region are copied into
        // the bean before sending. The isMine argument is the tag.
        String url = resolveBaseUrl() + "/api-mobile/video/save";
        RequestPublishVideo request = new RequestPublishVideo();
        request.setFocusImgFrame(focusImgFrame);
        // Effect and filter ids come from static fields on ConstantVideoValue. They are shared
        // state, so they must be filled by the editing flow before publishing.
        request.setVideoEffectIds(ConstantVideoValue.videoEffectIds);
        request.setVideoFilterIds(ConstantVideoValue.videoFilterIds);
        // musicId is attached only when it is non-empty, so a video with no music leaves the field
        // unset.
        if (!TextUtils.isEmpty(ConstantVideoValue.musicId)) {
            request.setMusicId(ConstantVideoValue.musicId);
        }
        request.setPrivacy(privacy);
        request.setToken(token);
        request.setVodId(videoId);
        request.setTitle(title);
        // The coverUrl argument is stored in the bean's position field.
        request.setPosition(coverUrl);
        request.setVideoUrl(videoUlr);
        request.setFocusImgWidth(focusImgWidth);
        request.setFocusImgHeight(focusImgHeight);
        request.setVideoDuration(videoDuration);
        request.setLon(lon);
        request.setLat(lat);
        request.setVideoSize(videoSize);
        // The province argument becomes the bean's region.
        request.setRegion(province);
        sender.send(context, handler, url, isMine, request);
    }

    /**
     * 获取图片上传凭证
     *
     * @param imageType 图片类型（标记存储路径）
     * @param imageExt 图片扩展名
     */
    public void getImageUploadAuth(Handler handler, String imageType, String imageExt, int isMine) {
        // Asks for an image upload credential. imageType picks the storage path and imageExt gives
        // the file extension.
        String url = resolveBaseUrl() + "/api-mobile/vod/uploadImageAuth";
        RequestImageAuth request = new RequestImageAuth();
        request.setImageExt(imageExt);
        request.setImageType(imageType);
        sender.get(context, url, handler, isMine, request);
    }

    /**
     * 获取视频上传凭证
     */
    public void getVideoUploadAuth(Handler handler, String title, int isMine) {
        // The title argument is sent as the bean's fileName.
        String url = resolveBaseUrl() + "/api-mobile/vod/uploadVideoAuth";
        RequestVideoAuth request = new RequestVideoAuth();
        request.setFileName(title);
        sender.get(context, url, handler, isMine, request);
    }

    /**
     * 刷新视频上传凭证
     *
     * @param videoId 视频id
     */
    public void refreshVideoUploadAuth(Handler handler, String videoId, int isMine) {
        // Refreshes the upload credential for a video already created, identified by videoId.
        String url = resolveBaseUrl() + "/api-mobile/vod/refreshUploadVideoAuth";
        RequestRefreshVideoAuth request = new RequestRefreshVideoAuth();
        request.setVideoId(videoId);
        sender.get(context, url, handler, isMine, request);
    }

    /**
     * 获取他人的关注
     */
    public void getFans(Handler handler, String token, String userActionId, int type, int size, Long time, int version, boolean isPullRefresh) {
        // type selects the relation list, and time is the paging cursor. The size argument is
        // never put on the request.
        String url = resolveBaseUrl() + "/api-mobile/follow/userFollows";
        RequestFans request = new RequestFans();
        request.setToken(token);
        request.setUserActionId(userActionId);
        request.setType(type);
        request.setTime(time);
        // Because size is not in the bean, two calls that differ only in size share one cache key.
        String cacheKey = CommonUtils.toJson(request);
        CacheEntry cache = CacheManager.getInstance(context).get(url, cacheKey);
        // Unlike the other cached lists, this test uses size == 0 rather than the time cursor. For
        // example, size 0 with isPullRefresh true and a stored entry serves the cache whatever
        // time holds.
        if (cache != null && isPullRefresh && size == 0) {
            RequestManager.RequestRecord rr = new RequestManager.RequestRecord();
            // The version argument is the tag, both here and on the network path.
            rr.type = version;
            rr.handler = handler;
            rr.request = request;
            rr.cacheKey = cacheKey;
            rr.response = cache.getResponse();
            rr.statusCode = 200;
            rr.handler.sendMessage(rr.handler.obtainMessage(0, rr));
        } else {
            sender.get(context, url, handler, version, request);
        }
    }

    /**
     * 获取通讯录用户
     */
    public void getMailList(Handler handler, String token, Long time, int size, boolean isPullRefresh) {
        // Only the token and time go into the request. The size argument is used as the tag, not
        // as a page size.
        String url = resolveBaseUrl() + "/api-mobile/follow/mailList";
        RequestFans request = new RequestFans();
        request.setToken(token);
        request.setTime(time);
        String cacheKey = CommonUtils.toJson(request);
        CacheEntry cache = CacheManager.getInstance(context).get(url, cacheKey);
        // time must be non-null, because the == 0 test unboxes the Long. A value of 0 marks the
        // first page.
        if (cache != null && isPullRefresh && time == 0) {
            RequestManager.RequestRecord rr = new RequestManager.RequestRecord();
            // size is reused as the tag in the cached record, matching the tag used on the network
            // call below.
            rr.type = size;
            rr.handler = handler;
            rr.request = request;
            rr.cacheKey = cacheKey;
            rr.response = cache.getResponse();
            rr.statusCode = 200;
            rr.handler.sendMessage(rr.handler.obtainMessage(0, rr));
        } else {
            sender.get(context, url, handler, size, request);
        }
    }

    /**
     * 关注用户
     */
    public void followUser(Handler handler, String token, String concernedId, int followStatus, int requestCode) {
        // followStatus goes into the bean's type field, so one path both follows and unfollows.
        // requestCode is the tag.
        String url = resolveBaseUrl() + "/api-mobile/follow/followStatus";
        RequestAddFollow request = new RequestAddFollow();
        request.setToken(token);
        request.setFollowedId(concernedId);
        request.setType(followStatus);
        sender.send(context, handler, url, requestCode, request);
    }

    /**
     * 获取用户头部信息
     */
    public void getTopUser(Handler handler, String userId, String token, int requestCode) {
        String url = resolveBaseUrl() + "/api-mobile/user/topUser";
        // The userId argument becomes toUserId, the profile whose header is fetched for the
        // token's user.
        RequestHomePageUserInfo request = new RequestHomePageUserInfo();
        request.setToken(token);
        request.setToUserId(userId);
        sender.send(context, handler, url, requestCode, request);
    }

    /**
     * 主页
     */
    public void getHomepage(Handler handler, String token, String userActionId, int type, long time, int version, boolean isPullRefresh) {
        String url = resolveBaseUrl() + "/api-mobile/user/homepage";
        RequestMineData request = new RequestMineData();
        request.setToken(token);
        request.setType(type);
        // Page size is fixed at 20. time is a primitive long, so the == 0 test below cannot meet a
        // null.
        request.setSize(20);
        request.setCreateTime(time);
        request.setUserActionId(userActionId);
        // The key includes type and userActionId, so each tab of each user's page caches apart.
        String cacheKey = CommonUtils.toJson(request);
        CacheEntry cache = CacheManager.getInstance(context).get(url, cacheKey);
        // Serves cached data only for the first page of a pull-to-refresh.
        if (cache != null && isPullRefresh && time == 0) {
            RequestManager.RequestRecord rr = new RequestManager.RequestRecord();
            rr.type = version;
            rr.handler = handler;
            rr.request = request;
            rr.cacheKey = cacheKey;
            rr.response = cache.getResponse();
            rr.statusCode = 200;
            rr.handler.sendMessage(rr.handler.obtainMessage(0, rr));
        } else {
            sender.get(context, url, handler, version, request);
        }
    }

    /**
     * 主页-动态
     */
    public void getDynamic(Handler handler, String token, String userActionId, long time, int version, boolean isPullRefresh) {
        String url = resolveBaseUrl() + "/api-mobile/user/dynamic";
        RequestMineDynamic request = new RequestMineDynamic();
        request.setToken(token);
        // Same page size as the homepage tabs.
        request.setSize(20);
        request.setUserActionId(userActionId);
        request.setCreateTime(time);
        String cacheKey = CommonUtils.toJson(request);
        CacheEntry cache = CacheManager.getInstance(context).get(url, cacheKey);
        // Same cache rule as getHomepage: an entry exists, the call is a refresh, and time is 0.
        if (cache != null && isPullRefresh && time == 0) {
            RequestManager.RequestRecord rr = new RequestManager.RequestRecord();
            rr.type = version;
            rr.handler = handler;
            rr.request = request;
            rr.cacheKey = cacheKey;
            rr.response = cache.getResponse();
            rr.statusCode = 200;
            rr.handler.sendMessage(rr.handler.obtainMessage(0, rr));
        } else {
            // On a miss this endpoint uses send, not get, unlike the other cached lists.
            sender.send(context, handler, url, version, request);
        }
    }

    /**
     * 获取视频详情数据
     */
    public void getVideo(Handler handler, String videoId, String token, int version) {
        String url = resolveBaseUrl() + "/api-mobile/home/getVideo";
        RequestVideoDetail request = new RequestVideoDetail();
        request.setToken(token);
        request.setVideoId(videoId);
        // Fetches one video's detail by id, with the token, through GET.
        sender.get(context, url, handler, version, request);
    }

    /**
     * 根据音乐ID获取相关的视频列表
     */
    public void getMusicVideoList(Handler handler, String id, Long time, Integer size, int version) {
        String url = resolveBaseUrl() + "/api-mobile/music/musicVideoList";
        // size is an Integer and is passed on as-is, so a null reaches the bean unchanged.
        RequestMusicListVideo request = new RequestMusicListVideo();
        request.setId(id);
        request.setCreateTime(time);
        request.setSize(size);
        sender.get(context, url, handler, version, request);
    }

    /**
     * 评论列表
     */
    public void getCommentList(Handler handler, String token, String videoId, String commentId, Long time, int sort, int versionh) {
        String url = resolveBaseUrl() + "/api-comment/comment/commentList";
        RequestCommentList request = new RequestCommentList();
        // The arguments are crossed: commentId fills the bean's videoId field and videoId fills
        // its commentId field. Callers pass their values to match this.
        request.setVideoId(commentId);
        request.setCommentId(videoId);
        request.setToken(token);

        // Unboxes time, so it must be non-null. A time of 0 leaves createTime at the bean's
        // default, which is how the first page is requested.
        if (time != 0) {
            request.setCreateTime(time);
        }
        sender.get(context, url, handler, versionh, request);
    }

    /**
     * 子评论列表
     */
    public void getChildCommentList(Handler handler, String token, String typeId, String parentId, String commentId, Long time, int versionh) {
        String url = resolveBaseUrl() + "/api-comment/comment/childCommentList";
        RequestChildComment request = new RequestChildComment();
        // typeId fills the videoId field. createTime is set on every call here, even when it is 0,
        // unlike getCommentList.
        request.setVideoId(typeId);
        request.setToken(token);
        request.setParentId(parentId);
        request.setCommentId(commentId);
        request.setCreateTime(time);
        sender.get(context, url, handler, versionh, request);
    }

    /**
     * 举报内容，type 不为 0 时附带评论id
     */
    public void reportContent(Handler handler, String token, String toUserId, String typeId, String parentId, String childId, String content, int type, int version) {
        // The arguments map to differently named fields. typeId is the comment id, parentId fills
        // videoId, and childId becomes the report reason.
        String url = resolveBaseUrl() + "/api-mobile/report/save";
        RequestReport requestReportVideo = new RequestReport();
        requestReportVideo.setToken(token);
        requestReportVideo.setToUserId(toUserId);
        requestReportVideo.setType(type);
        requestReportVideo.setVideoId(parentId);
        // With type 0 no comment id is attached, which reports the video itself. With type 1, for
        // example, typeId is sent as commentId, so the report targets that comment.
        if (type != 0) {
            requestReportVideo.setCommentId(typeId);
        }
        requestReportVideo.setContent(content);
        requestReportVideo.setReason(childId);
        sender.send(context, handler, url, version, requestReportVideo);
    }

    /**
     * 转发评论
     */
    public void forwardComment(Handler handler, String token, String commURl, String content, int type, int requestPageType) {
        String url = resolveBaseUrl() + "/api-comment/comment/forward";
        RequestToCommentForward requestToCommentForward = new RequestToCommentForward();
        // The commURl argument is stored as the bean's videoId.
        requestToCommentForward.setVideoId(commURl);
        requestToCommentForward.setToken(token);
        requestToCommentForward.setContent(content);
        requestToCommentForward.setType(type);
        sender.send(context, handler, url, requestPageType, requestToCommentForward);
    }

    /**
     * 刷新token
     */
    public void refreshToken(Handler handler, String token, int requestPageType) {
        String url = resolveBaseUrl() + "/api-oauth/oauth2/tokenRefresh";
        RequestRefreshToken request = new RequestRefreshToken();
        // The token argument is the refresh token, not the access token the other calls send.
        request.setRefreshToken(token);
        sender.send(context, handler, url, requestPageType, request);
    }


    /**
     * 删除动态
     */

    public void deleteDynamic(Handler handler, String currentLoginUserCode, String friendId, int version) {
        // currentLoginUserCode is sent as the token, and friendId as the actionId of the post to
        // remove. Sent through sender.delete.
        String url = resolveBaseUrl() + "/api-mobile/userAction/remove";
        RequestDynamicDelete requestCollection = new RequestDynamicDelete();
        requestCollection.setActionId(friendId);
        requestCollection.setToken(currentLoginUserCode);
        sender.delete(context, handler, url, version, requestCollection);
    }


    /**
     * 删除视频
     */
    public void deleteVideo(Handler handler, String currentLoginUserCode, String videoId, int version) {
        // Removes a video by id through sender.delete, authorised by the token in
        // currentLoginUserCode.
        String url = resolveBaseUrl() + "/api-mobile/home/remove";
        RequestVideoDelete requestCollection = new RequestVideoDelete();
        requestCollection.setVideoId(videoId);
        requestCollection.setToken(currentLoginUserCode);
        sender.delete(context, handler, url, version, requestCollection);
    }

    /**
     * 屏蔽用户
     */
    public void shieldUser(Handler handler, String currentLoginUserCode, String videoId, int version) {
        // Despite the argument names, currentLoginUserCode fills userId and videoId fills
        // toUserId, the user being shielded.
        String url = resolveBaseUrl() + "/api-mobile/shield/save";
        RequestShield requestCollection = new RequestShield();
        requestCollection.setUserId(currentLoginUserCode);
        requestCollection.setToUserId(videoId);
        sender.send(context, handler, url, version, requestCollection);
    }

    /**
     * 获取黑名单列表
     */
    public void getBlackList(Handler handler, String token, Long time, int type, boolean isPullRefresh) {
        // Same cache pattern as getMailList. type is the tag, and time must be non-null for the ==
        // 0 test.
        String url = resolveBaseUrl() + "/api-mobile/blacklist/blackList";
        RequestFans request = new RequestFans();
        request.setToken(token);
        request.setTime(time);
        String cacheKey = CommonUtils.toJson(request);
        CacheEntry cache = CacheManager.getInstance(context).get(url, cacheKey);
        if (cache != null && isPullRefresh && time == 0) {
            RequestManager.RequestRecord rr = new RequestManager.RequestRecord();
            rr.type = type;
            rr.handler = handler;
            rr.request = request;
            rr.cacheKey = cacheKey;
            rr.response = cache.getResponse();
            rr.statusCode = 200;
            rr.handler.sendMessage(rr.handler.obtainMessage(0, rr));
        } else {
            sender.get(context, url, handler, type, request);
        }
    }

    /**
     * 加入或者移除黑名单
     */
    public void pullBlackStatus(Handler handler, String currentUserActionId, String toUserActionId, int pageType, int version) {
        // currentUserActionId is sent as the token and toUserActionId as the blacklist id.
        // pageType becomes the bean's type, which selects add or remove, while version is the tag.
        String url = resolveBaseUrl() + "/api-mobile/blacklist/pullBlackStatus";
        RequestPullBlack request = new RequestPullBlack();
        request.setToken(currentUserActionId);
        request.setBlacklistId(toUserActionId);
        request.setType(pageType);
        // Logs the outgoing request as JSON before it is sent.
        Logger.json(CommonUtils.toJson(request));
        sender.send(context, handler, url, version, request);
    }

    /**
     * 检测版本号
     */
    public void checkVersion(Handler handler, int version) {
        // Needs no token; the request bean is left empty.
        String url = resolveBaseUrl() + "/api-mobile/updateVersion/change";
        RequestEmpty request = new RequestEmpty();
        sender.get(context, url, handler, version, request);
    }

    /**
     * 获取热门音乐列表
     *
     * @param page 页码
     */
    public void getHottestMusicList(int page, Handler handler, int version) {
        // Page-number paging with a fixed size of 10.
        String url = resolveBaseUrl() + "/api-mobile/music/getHottestMusicList";
        RequestMusicList request = new RequestMusicList();
        request.setPage(page);
        request.setSize(10);
        sender.get(context, url, handler, version, request);
    }

    /**
     * 获取最新音乐列表
     *
     * @param createTime 创建时间
     */
    public void getNewestMusicList(long createTime, Handler handler, int version) {
        // Cursor paging by createTime with a fixed size of 10, unlike the page-number paging of
        // the hottest list.
        String url = resolveBaseUrl() + "/api-mobile/music/getNewestMusicList";
        RequestMusicList request = new RequestMusicList();
        request.setCreateTime(createTime);
        request.setSize(10);
        sender.get(context, url, handler, version, request);
    }

    /**
     * 音乐搜索
     */
    public void searchMusic(Handler handler, String token, String searchContext, Long createTime, int page, int version) {
        // Same request shape as searchResult, aimed at the music search path, and also sent
        // through send.
        String url = resolveBaseUrl() + "/api-search/search/music";
        RequestSearch requestSearch = new RequestSearch();
        requestSearch.setToken(token);
        requestSearch.setKey(searchContext);
        requestSearch.setPage(page);
        requestSearch.setCreateTime(createTime);
        sender.send(context, handler, url, version, requestSearch);
    }

    /**
     * 用户使用音乐
     *
     * @param musicId 音乐id
     */
    public void useMusic(Handler handler, String musicId, int version) {
        // Reports the chosen music id through GET. The local name requestSearch holds a
        // RequestMusicUse bean.
        String url = resolveBaseUrl() + "/api-mobile/music/use";
        RequestMusicUse requestSearch = new RequestMusicUse();
        requestSearch.setId(musicId);
        sender.get(context, url, handler, version, requestSearch);
    }

}
