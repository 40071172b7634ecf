package backend;

/**
 * Stand-in for the app's backend (not the real service): the respCode values that the app's
 * handlers test, in one place, and the session and upload lifetimes.
 */
public final class Codes {
    private Codes() {}

    /** Success, every screen. */
    public static final int OK = 0;
    /** Comment list: the video has no comments (CommentDialogFragment shows the empty view). */
    public static final int NO_DATA = 1;
    /** Refresh token unknown or expired: BaseFragment / CommentDialogFragment offer a new login. */
    public static final int RELOGIN = 2;
    /** Access token unknown or expired: RequestManager starts a token refresh (type 6001). */
    public static final int TOKEN_INVALID = 3;
    /** Generic refusal with a message in respDesc (wrong password, bad code, not the owner ...). */
    public static final int FAIL = 4;
    /** The session's account no longer exists (MineFragment's topUser logs out). */
    public static final int USER_GONE = 10;
    /** Like removal for something not liked; the screens set it to "not liked". */
    public static final int NOT_LIKED = 14;
    /** updateVersion/change: an optional update (HomeActivity.showUpdateDialog). */
    public static final int UPDATE = 18;
    /** updateVersion/change: a forced update (HomeActivity.showForceUpdateDialog). */
    public static final int FORCE_UPDATE = 19;
    /** user/status: the phone is registered (LoginActivity → PasswordActivity). */
    public static final int PHONE_REGISTERED = 20;
    /** user/status: the phone is new (LoginActivity → RegisterActivity). */
    public static final int PHONE_NEW = 21;
    /** thirdLogin/bindPhone: signed in, but the account has no password yet (→ ThirdPasswordActivity). */
    public static final int SET_PASSWORD = 25;
    /** thirdLogin: a new platform identity, a phone must be bound (→ BindPhoneActivity). */
    public static final int BIND_PHONE = 26;
    /** getVideo: the video was removed or is not visible (the "deleted" icon). */
    public static final int VIDEO_DELETED = 28;

    public static final long ACCESS_TTL_MS = 2 * 3600_000L;
    public static final long REFRESH_TTL_MS = 30 * 24 * 3600_000L;
    public static final long SMS_TTL_MS = 10 * 60_000L;
    public static final long UPLOAD_AUTH_TTL_MS = 15 * 60_000L;
}
