/*
 * Keeps the signed-in user's profile, tokens and counters in one private SharedPreferences file,
 * and reads them back through static getters and setters. Every public setter goes through
 * putString or putInt, and every getter through getString or getInt. Each of these opens the file
 * named by prefsFileName and, for writes, commits at once. saveRegisterResp and
 * saveHomePageUserInfo copy a server response into many keys, with one commit per key. resetAll
 * blanks the session fields, clearAll wipes the whole file, and isLoggedIn decides login state
 * from the stored user id alone.
 */
package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brataren.wavespotandroid.bean.HomePageUserInfoBean;
import com.brataren.wavespotandroid.bean.RegisterResp;
import com.brataren.wavespotandroid.bean.RegisterUserInfoBean;

/**
 * 用户信息保存在SharedPreferences中
 */
public class UserInfoPrefs {
	/**
	 * Each constant is the stored key for one field, so changing its text leaves values saved
	 * under the old key unreadable, and existing installs would then read blanks or look logged
	 * out.
	 */
	private static final String keyNickname="nickname";
	private static final String keyUserId="userid";
	
	private static final String keyHeadPic="heandpic";
	private static final String keySignature="signature";
	private static final String keySex="sex";
	private static final String keyAge="age";
	private static final String keyUsername="username";
	private static final String keyPhone="phone";
	private static final String keyEmail="email";
	private static final String keyPicPath="pic_path";
	private static final String keyPassword="password";
	private static final String keyRdtype="rdtype";
	private static final String keyQq = "qq";
	private static final String keySina = "sina";
	private static final String keyWeixin = "weixin";
	private static final String keyPosition="position";
	private static final String keyBirthday="birthday";
	private static final String keyLoginType="login_type";
	private static final String keyMessageCount = "message_count";
	
	private static final String keyThirdName = "ket_thirdName";
	
	private static final String keyAttention = "attention";
	private static final String keyFan = "fan";
	private static final String keyArticleNumber = "articleNumber";
	
	private static final String keyToken="token";
	private static final String keyRefreshToken="refreshToken";
	private static final String keyAttentionNum="attentionNum";//关注人数
	private static final String keyNoticeNum="noticeNum";//通知信息条数
	
	/**
	 * Name of the single preferences file that every helper below opens; package visibility lets
	 * other classes in this package reach the same file.
	 */
	static final String prefsFileName = "userinfo";


	public static String getPicPath(Context mCon){
		return getString(keyPicPath, mCon);
	}

	public static void setPicPath(Context mCon,String picPath){
		putString(keyPicPath, picPath, mCon);
	}

	public static String getToken(Context mCon){
		return getString(keyToken, mCon);
	}

	public static void setToken(Context mCon,String userId){
		putString(keyToken, userId, mCon);
	}
	
	public static String getRefreshToken(Context mCon){
		return getString(keyRefreshToken, mCon);
	}

	public static void setRefreshToken(Context mCon,String refreshToken){
		putString(keyRefreshToken, refreshToken, mCon);
	}

	public static String getPhone(Context mCon){
		return getString(keyPhone, mCon);
	}

	public static void setPhone(Context mCon,String phone){
		putString(keyPhone, phone, mCon);
	}


	public static String getEmail(Context mCon){
		return getString(keyEmail, mCon);
	}

	public static void setEmail(Context mCon,String email){
		putString(keyEmail, email, mCon);
	}

	public static String getUsername(Context mCon){
		return getString(keyUsername, mCon);
	}

	public static void setUsername(Context mCon,String username){
		putString(keyUsername, username, mCon);
	}

	/**
	 * Returns 0 when sex was never stored, but -1 after resetAll or after a save whose bean had no
	 * sex, so two different values both mean unknown.
	 */
	public static int getSex(Context mCon){
		return getInt(keySex, mCon);
	}

	public static void setSex(Context mCon,int nickname){
		putInt(keySex, nickname, mCon);
	}

	public static int getAge(Context mCon){
		return getInt(keyAge, mCon);
	}

	public static void setAge(Context mCon,int age){
		putInt(keyAge, age, mCon);
	}

	public static String getSignature(Context mCon){
		return getString(keySignature, mCon);
	}

	public static void setSignature(Context mCon,String signature){
		putString(keySignature, signature, mCon);
	}
	
	public static String getPosition(Context mCon){
		return getString(keyPosition, mCon);
	}
	
	public static void setPosition(Context mCon,String position){
		putString(keyPosition, position, mCon);
	}
	
	public static String getBirthday(Context mCon){
		return getString(keyBirthday, mCon);
	}
	
	public static void setBirthday(Context mCon,String birthday){
		putString(keyBirthday, birthday, mCon);
	}


	public static String getNickname(Context mCon){
		return getString(keyNickname, mCon);
	}

	public static void setNickname(Context mCon,String nickname){
		putString(keyNickname, nickname, mCon);
	}

	public static String getUserId(Context mCon){
		return getString(keyUserId, mCon);
	}

	public static void setUserId(Context mCon,String userId){
		putString(keyUserId, userId, mCon);
	}

	/** 设置当前登录的用户的头像 **/
	public static void setHeadPic(Context mCon, String urlHeadPic) {
		putString(UserInfoPrefs.keyHeadPic, urlHeadPic, mCon);
	}

	/** 获取当前登录的用户的头像 **/
	public static String getHeadPic(Context mCon) {
		return getString(UserInfoPrefs.keyHeadPic, mCon);
	}
	
	/** 设置关注人数 **/
	public static void setAttentionNum(Context mCon, String attentionNum) {
		// Attention and notice numbers are stored as strings, so an unset or reset value reads
		// back as the empty string rather than 0, and callers that parse a number must allow for
		// that.
		putString(UserInfoPrefs.keyAttentionNum, attentionNum, mCon);
	}
	
	/** 获取关注人数 **/
	public static String getAttentionNum(Context mCon) {
		return getString(UserInfoPrefs.keyAttentionNum, mCon);
	}
	
	/** 设置通知信息条数 **/
	public static void setNoticeNum(Context mCon, String noticeNum) {
		putString(UserInfoPrefs.keyNoticeNum, noticeNum, mCon);
	}
	
	/** 获取通知信息条数 **/
	public static String getNoticeNum(Context mCon) {
		return getString(UserInfoPrefs.keyNoticeNum, mCon);
	}
	
	/**
	 * 设置密码
	 */
	public static void setPassword(Context mCon, String password) {
		putString(UserInfoPrefs.keyPassword, password, mCon);
	}
	
	/** 获取密码 **/
	public static String getPassword(Context mCon) {
		return getString(UserInfoPrefs.keyPassword, mCon);
	}
	
	/** 注册方式 **/
	public static int getRdtype(Context mCon){
		return getInt(keyRdtype, mCon);
	}
	/** 设置注册方式 **/
	public static void setRdtype(Context mCon,int rdtype){
		putInt(keyRdtype, rdtype, mCon);
	}
	
	/**
	 * 设置QQ授权登陆
	 */
	public static void setQq(Context mCon, String qq) {
		putString(UserInfoPrefs.keyQq, qq, mCon);
	}
	
	/** 获取QQ授权登陆 **/
	public static String getQq(Context mCon) {
		return getString(UserInfoPrefs.keyQq, mCon);
	}
	
	
	/**
	 * 设置新浪授权登陆
	 */
	public static void setSina(Context mCon, String sina) {
		putString(UserInfoPrefs.keySina, sina, mCon);
	}
	
	/** 获取新浪授权登陆 **/
	public static String getSina(Context mCon) {
		return getString(UserInfoPrefs.keySina, mCon);
	}
	
	/**
	 * 设置微信授权登陆
	 */
	public static void setWeixin(Context mCon, String weixin) {
		putString(UserInfoPrefs.keyWeixin, weixin, mCon);
	}
	
	/** 获取微信授权登陆 **/
	public static String getWeixin(Context mCon) {
		return getString(UserInfoPrefs.keyWeixin, mCon);
	}
	
	/**
	 * 设置用户登陆类型
	 */
	public static void setLoginType(Context mCon, String loginType) {
		putString(UserInfoPrefs.keyLoginType, loginType, mCon);
	}
	
	/**
	 * 获取用户登陆类型
	 */
	public static String getLoginType(Context mCon) {
		return getString(UserInfoPrefs.keyLoginType, mCon);
	}

	/**
	 * Writes one string and commits synchronously on the calling thread, returning whether the
	 * write reached disk; the public setters ignore this result. Under the SharedPreferences
	 * contract a null val removes the key, so a later getString returns the empty default.
	 */
	private static boolean putString(String key, String val, Context mCon) {
		SharedPreferences.Editor editor = mCon.getSharedPreferences(prefsFileName, 0).edit();
		editor.putString(key, val);
		return editor.commit();
	}

	/**
	 * Same pattern as putString but for ints; there is no null case, so an int reads back exactly
	 * as written.
	 */
	private static boolean putInt(String key, int val, Context mCon) {
		SharedPreferences.Editor editor = mCon.getSharedPreferences(prefsFileName, 0).edit();
		editor.putInt(key, val);
		return editor.commit();
	}

	@SuppressWarnings("unused")
	private static boolean putBoolean(String key, boolean val, Context mCon) {
		SharedPreferences.Editor editor = mCon.getSharedPreferences(prefsFileName, 0).edit();
		editor.putBoolean(key, val);
		return editor.commit();
	}

	@SuppressWarnings("unused")
	private static boolean getBoolean2(String key, Context mCon) {
		SharedPreferences prefs = mCon.getSharedPreferences(prefsFileName, 0);
		boolean isAuthorised = prefs.getBoolean(key, false);
		return isAuthorised;
	}

	/**
	 * Missing or removed keys come back as the empty string rather than null.
	 */
	private static String getString(String key, Context mCon) {
		SharedPreferences prefs = mCon.getSharedPreferences(prefsFileName, 0);
		String isAuthorised = prefs.getString(key, "");
		return isAuthorised;
	}

	/**
	 * Missing keys come back as 0, the default for every int field here, including sex, message
	 * count and the attention, fan and article counts.
	 */
	private static int getInt(String key, Context mCon) {
		SharedPreferences prefs = mCon.getSharedPreferences(prefsFileName, 0);
		int isAuthorised = prefs.getInt(key, 0);
		return isAuthorised;
	}

	/** 清除(本地)登录信息 */
	public static boolean clearAll(Context mCon) {
		// Removes every key in the file, including the ones resetAll keeps, such as email, picture
		// path, age, rdtype, the third-party login ids, thirdName and the attention, fan and
		// article counts.
		SharedPreferences.Editor editor = mCon.getSharedPreferences(prefsFileName, 0).edit();
		editor.clear();
		return editor.commit();
	}
	
	/**将注册信息保存到SharedPreferences中*/
	public static void saveRegisterResp(Context mCon,RegisterResp resp,String username){
		// A null response, or a response without a user, stores nothing and leaves any earlier
		// session values in place.
		if(resp==null){
			return;
		}
		RegisterUserInfoBean user = resp.getUser();
		if(user==null){
			return;
		}
		// A missing sex is written back into the bean as -1 as well as stored, so the caller's
		// object and the preferences agree afterwards; otherwise the boxed value is unboxed for
		// setSex.
		if(user.getSex()==null){
			user.setSex(-1);
			setSex(mCon,-1);
		}else{
			setSex(mCon,user.getSex());
		}
		// Display fields pass through nullToEmpty, while user id, tokens, position and birthday
		// are passed as they are, so a null in one of those removes the key and it then reads back
		// as the empty string.
		setNickname(mCon, StringUtils.nullToEmpty(user.getNickName()));
		setHeadPic(mCon, StringUtils.nullToEmpty(user.getHeadPicture()));
		// A non-empty stored user id is what isLoggedIn treats as signed in.
		setUserId(mCon, user.getUserId());
		
		// Each setter commits separately, so these writes are not one unit, and a reader running
		// between them can see new profile fields next to the old token.
		setToken(mCon, resp.getAccessToken());
		setSignature(mCon, StringUtils.nullToEmpty(user.getSignature()));
		setPosition(mCon, user.getPosition());
		setBirthday(mCon, user.getBirthday());
		setUsername(mCon, StringUtils.nullToEmpty(username));
		setRefreshToken(mCon, resp.getRefreshToken());
	}
	
	/**
	 * Copies the same profile fields as saveRegisterResp but leaves token, refresh token and
	 * username untouched, so refreshing the profile keeps the current session. A null bean stores
	 * nothing, and each field's null handling matches saveRegisterResp.
	 */
	public static void saveHomePageUserInfo(Context mCon,HomePageUserInfoBean user){
		if(user==null){
			return;
		}
		if(user.getSex()==null){
			user.setSex(-1);
			setSex(mCon,-1);
		}else{
			setSex(mCon,user.getSex());
		}
		setNickname(mCon, StringUtils.nullToEmpty(user.getNickName()));
		setHeadPic(mCon, StringUtils.nullToEmpty(user.getHeadPicture()));
		setUserId(mCon, user.getUserId());
		setSignature(mCon, StringUtils.nullToEmpty(user.getSignature()));
		setPosition(mCon, user.getPosition());
		setBirthday(mCon, user.getBirthday());
	}
	
	/**重置用户信息*/
	public static void resetAll(Context mCon){
		
		// Overwrites only the fields listed here, with empty strings, -1 for sex and 0 for the
		// message count; other keys keep their values, and clearAll is needed to drop everything.
		// Blanking the user id is what makes isLoggedIn return false afterwards.
		setNickname(mCon, "");
		setHeadPic(mCon, "");
		setUserId(mCon, "");
		setToken(mCon, "");
		setRefreshToken(mCon, "");
		setSignature(mCon, "");
		setPosition(mCon, "");
		setBirthday(mCon, "");
		setSex(mCon, -1);
		setUsername(mCon, "");
		setPhone(mCon, "");
		setPassword(mCon, "");
		setLoginType(mCon, "");
		setMessageCount(mCon, 0);
		
		setNoticeNum(mCon, "");
		setAttentionNum(mCon, "");
	}

	/**检测用户是否已登录*/
	public static boolean isLoggedIn(Context mCon) {
		// Login state rests only on the user id: a stored token with an empty id still counts as
		// logged out, and a non-empty id counts as logged in even when the token is empty.
		if (StringUtils.isNotEmpty(getUserId(mCon))) {
			return true;
		}
		return false;
	}

	/**设置消息数*/
	public static void setMessageCount(Context mCon, int messageCount) {
		// Message count is stored as an int, unlike the string notice and attention numbers, so it
		// reads 0 when unset and is set back to 0 by resetAll.
		putInt(UserInfoPrefs.keyMessageCount, messageCount, mCon);
	}

	/** 获取消息数 **/
	public static int getMessageCount(Context mCon) {
		return getInt(UserInfoPrefs.keyMessageCount, mCon);
	}
	
	/**设置thirdName*/
	public static void setThirdName(Context mCon, String thirdName) {
		// thirdName changes only here or through clearAll; resetAll and both save methods keep it.
		putString(UserInfoPrefs.keyThirdName, thirdName, mCon);
	}
	
	/** 获取thirdName **/
	public static String getThirdName(Context mCon) {
		return getString(UserInfoPrefs.keyThirdName, mCon);
	}
	
	/** 设置关注数 **/
	public static void setAttention(Context mCon, int attention) {
		// Attention, fan and article counts are ints that neither resetAll nor either save method
		// touches, so they read 0 until set and survive a reset until clearAll runs.
		putInt(UserInfoPrefs.keyAttention, attention, mCon);
	}
	
	/** 获取关注数 **/
	public static int getAttention(Context mCon) {
		return getInt(UserInfoPrefs.keyAttention, mCon);
	}
	
	/** 设置粉丝数 **/
	public static void setFan(Context mCon, int fan) {
		putInt(UserInfoPrefs.keyFan, fan, mCon);
	}
	
	/** 获取粉丝数 **/
	public static int getFan(Context mCon) {
		return getInt(UserInfoPrefs.keyFan, mCon);
	}
	
	/** 设置文章数 **/
	public static void setArticleNumber(Context mCon, int articleNumber) {
		putInt(UserInfoPrefs.keyArticleNumber, articleNumber, mCon);
	}
	
	/** 获取文章数 **/
	public static int getArticleNumber(Context mCon) {
		return getInt(UserInfoPrefs.keyArticleNumber, mCon);
	}
}
