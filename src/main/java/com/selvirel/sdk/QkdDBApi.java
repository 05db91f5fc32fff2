/*
 * Entry point for local database access: each getter asks the ApiFactory singleton for a
 * repository implementation by class. The reset methods remove factory entries and reset the
 * backing database singletons. Each reset goes through getInstanceWithoutCreat and skips a
 * database when that returns null.
 */
package com.selvirel.sdk;

import com.selvirel.sdk.db.AccountDatabase;
import com.selvirel.sdk.db.AppDatabase;
import com.selvirel.sdk.db.HistoryDatabase;
import com.selvirel.sdk.db.InfoDatabase;
import com.selvirel.sdk.user.db.IUserInfoRepository;
import com.selvirel.sdk.user.db.IUserMessageRepository;
import com.selvirel.sdk.user.db.UserInfoRepositoryImpl;
import com.selvirel.sdk.user.db.UserMessageRepositoryImpl;
import com.selvirel.sdk.video.db.HistoryRepositoryImpl;
import com.selvirel.sdk.video.db.IHistoryRepository;
import com.selvirel.sdk.video.db.IOfflineVideoRepository;
import com.selvirel.sdk.video.db.OfflineVideoRepositoryImpl;

public class QkdDBApi {

    /**
     * Type codes accepted by resetDatabaseByType; any other value matches no case and changes
     * nothing.
     */
    public static final int TYPE_USER_INFO = 1;
    public static final int TYPE_USER_MESSAGE = 2;
    public static final int TYPE_HISTORY = 3;

    protected static ApiFactory getApiFactory() {
        return ApiFactory.getInstance();
    }

    /**
     * 用户消息数据库操作类
     */
    public static IUserMessageRepository getUserMessageRepository() {
        return getApiFactory().create(UserMessageRepositoryImpl.class);
    }

    /**
     * 用户个人信息数据库操作类
     */
    public static IUserInfoRepository getUserInfoRepository() {
        return getApiFactory().create(UserInfoRepositoryImpl.class);
    }

    /**
     * 历史记录的数据库操作类
     */
    public static IHistoryRepository getHistoryRepository() {
        return getApiFactory().create(HistoryRepositoryImpl.class);
    }

    /**
     * Has no type code, so resetDatabaseByType cannot target this repository.
     */
    public static IOfflineVideoRepository getOfflineVideoRepository() {
        return getApiFactory().create(OfflineVideoRepositoryImpl.class);
    }

    /**
     * 全部重置
     */
    public static void resetAllDatabases() {
        // The factory is cleared before the four databases are reset; InfoDatabase is reset only
        // here, since resetDatabaseByType has no case for it.
        getApiFactory().clear();
        if (AppDatabase.getInstanceWithoutCreat() != null) {
            AppDatabase.getInstanceWithoutCreat().reset();
        }
        if (AccountDatabase.getInstanceWithoutCreat() != null) {
            AccountDatabase.getInstanceWithoutCreat().reset();
        }
        if (HistoryDatabase.getInstanceWithoutCreat() != null) {
            HistoryDatabase.getInstanceWithoutCreat().reset();
        }
        if (InfoDatabase.getInstanceWithoutCreat() != null) {
            InfoDatabase.getInstanceWithoutCreat().reset();
        }
    }

    /**
     * 根据类型重置数据库
     */
    public static void resetDatabaseByType(int type) {
        // Each case pairs a repository with a database: user info with AccountDatabase, user
        // messages with AppDatabase and history with HistoryDatabase. The repository's factory
        // entry is removed under its fully qualified class name before the database is reset.
        String clsName;
        switch (type) {
            case TYPE_USER_INFO:
                clsName = UserInfoRepositoryImpl.class.getName();
                getApiFactory().remove(clsName);
                if (AccountDatabase.getInstanceWithoutCreat() != null) {
                    AccountDatabase.getInstanceWithoutCreat().reset();
                }
                break;
            case TYPE_USER_MESSAGE:
                clsName = UserMessageRepositoryImpl.class.getName();
                getApiFactory().remove(clsName);
                if (AppDatabase.getInstanceWithoutCreat() != null) {
                    AppDatabase.getInstanceWithoutCreat().reset();
                }
                break;
            case TYPE_HISTORY:
                clsName = HistoryRepositoryImpl.class.getName();
                getApiFactory().remove(clsName);
                if (HistoryDatabase.getInstanceWithoutCreat() != null) {
                    HistoryDatabase.getInstanceWithoutCreat().reset();
                }
                break;
        }
    }
}
