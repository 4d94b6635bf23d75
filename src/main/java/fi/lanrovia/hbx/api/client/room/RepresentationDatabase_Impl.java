/*
 * Builds the Room database behind a single `representations` table. createOpenHelper wraps a
 * RoomOpenHelper, built with the open delegate, in the open helper made by the configured factory.
 * createInvalidationTracker watches that same table so observers learn when it changes. The static
 * accessors let the open delegate, which receives this instance, reach protected RoomDatabase
 * state: the callbacks list, the database handle and tracker setup. The DAO is created on first
 * request and shared afterwards, and clearAllTables wipes the table off the main thread.
 */
package fi.lanrovia.hbx.api.client.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import fi.lanrovia.hbx.api.client.room.dao.RepresentationDao;
import fi.lanrovia.hbx.api.client.room.dao.RepresentationDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import database.RepresentationDatabaseOpenDelegate;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RepresentationDatabase_Impl extends RepresentationDatabase {
  public volatile RepresentationDao_Impl _representationDao;

  // Static accessors to the protected RoomDatabase state
  public static List callbacksForDropAllTables(RepresentationDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForCreate(RepresentationDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Replaces the protected database handle directly, with no checks on the value passed in.
  public static void setDatabase(RepresentationDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  public static List callbacksForOpen(RepresentationDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void initInvalidationTracker(RepresentationDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RepresentationDatabaseOpenDelegate(this), "ccb4b5b091c62dec5bed8469162f04dd", "882c211f4681189e7c5c0e0e51406f8e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This table name must match the names the DAO's flows observe, or their queries would not
    // rerun after writes; no shadow tables or views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "representations");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `representations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM come after endTransaction because VACUUM cannot run inside an
      // open transaction; the FULL checkpoint copies the WAL back into the main file first. VACUUM
      // is skipped if an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO reports an empty converter list, so this map holds one key with no converters.
    _typeConvertersMap.put(RepresentationDao.class, RepresentationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both of these collections are
    // returned empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RepresentationDao representationDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock, and the second
    // check inside the lock stops two threads from each building a DAO.
    if (_representationDao != null) {
      return _representationDao;
    } else {
      synchronized(this) {
        if(_representationDao == null) {
          _representationDao = new RepresentationDao_Impl(this);
        }
        return _representationDao;
      }
    }
  }
}
