package cn.telvobex.feep.dbmodul;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * 应用的本地数据库：feep.db，第 1 版。
 */
@Database(name = "feep", version = 1)
public final class FeepDatabase {
}
