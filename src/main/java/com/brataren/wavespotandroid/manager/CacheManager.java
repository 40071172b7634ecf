/*
 * Caches network responses in a local SQLite table through greenDAO, keyed by the request URL
 * joined to the JSON of its parameters. One instance exists per process. Its constructor opens the
 * database and stores the DAO that put and get share. put stamps each entry with the current time.
 * get returns an entry only while it is younger than validityMs, so callers see null both for a
 * miss and for stale data.
 */
package com.brataren.wavespotandroid.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brataren.wavespotandroid.dao.CacheEntry;
import com.brataren.wavespotandroid.dao.DaoMaster;
import com.brataren.wavespotandroid.dao.DaoSession;
import com.brataren.wavespotandroid.dao.NetworkCacheDao;

import java.util.Date;
import java.util.List;

public class CacheManager {

    public static final int ONE_HOUR_MS = 60*60*1000;
    /**
     * 24 hours is 86,400,000 ms, well inside int range.
     */
    public static final int ONE_DAY_MS = ONE_HOUR_MS*24;
    private Context context;
    private static CacheManager instance;
    /**
     * Static, but written only by the constructor, which getInstance runs once.
     */
    static NetworkCacheDao cacheDao;

    //静态工厂方法
    public static CacheManager getInstance(Context context) {
        // The null check and the construction share the class lock, so two concurrent first calls
        // can't open the database twice. The context from the first call is kept and later ones
        // are ignored.
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager(context);
            }
        }
        return instance;
    }

    long validityMs = ONE_HOUR_MS;

    private CacheManager(Context context) {
        this.context = context;
        //数据库初始化
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "cache", null);
        // Opens or creates the "cache" database on the calling thread.
        SQLiteDatabase database = devOpenHelper.getWritableDatabase();
        DaoMaster master = new DaoMaster(database);
        DaoSession session = master.newSession();
        cacheDao = session.getNetworkCacheDao();
    }


    /**
     * 存储缓存
     *
     * @param url      请求路径
     * @param cacheKey json格式的请求参数
     * @param response 请求结果
     */
    public void put(String url, String cacheKey, String response) {
        CacheEntry cacheEntry = new CacheEntry(buildKey(url, cacheKey), response, new Date());
        cacheDao.insertOrReplace(cacheEntry);
    }

    /**
     * 读取缓存
     *
     * @param url 请求路径
     * @param cacheKey json格式的请求参数
     */
    public CacheEntry get(String url, String cacheKey) {
        //按key查询并拿结果
        List<CacheEntry> list = cacheDao.queryBuilder().where(NetworkCacheDao.Properties.Key.eq(buildKey(url, cacheKey))).build().list();
        //没有值
        if (list.size() != 1) {
            // A missing key and more than one row for the key both count as no entry.
            return null;
        }
        //拿缓存对象
        CacheEntry cacheEntry = list.get(0);
        //判断是否过期
        if (new Date().getTime() - cacheEntry.getDate().getTime() < validityMs) {
            // Age must be strictly below validityMs. An entry saved 3,540,000 ms ago is returned;
            // one saved exactly 3,600,000 ms ago falls through to null.
            return cacheEntry;
        }
        return null;
    }

    /**
     * 构建缓存key (url+json)
     *
     * @param url      请求路径
     * @param cacheKey json格式的请求参数
     */
    private String buildKey(String url, String cacheKey) {
        // There is no separator: "/api/x" with "{\"page\":1}" gives "/api/x{\"page\":1}".
        return url + cacheKey;
    }
}
