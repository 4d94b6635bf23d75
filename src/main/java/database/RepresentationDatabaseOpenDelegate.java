/*
 * Room's open helper calls this delegate to build, check and open the representations table.
 * createAllTables writes the schema and the identity row. onValidateSchema compares the live table
 * with the expected columns and index. onOpen attaches the opened database to the Room instance
 * before the open callbacks run. Callbacks registered on the database are forwarded for create,
 * open and destructive migration.
 */
package database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import fi.lanrovia.hbx.api.client.room.RepresentationDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The open helper delegate of RepresentationDatabase (version 4): creates, drops, validates and
 * opens the "representations" table (self primary key, profile index, representation JSON).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RepresentationDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
  // createAllTables stores this value in room_master_table. On open, Room compares the stored
  // value with this one to tell whether the on-disk schema matches the compiled one.
  private static final String IDENTITY_HASH = "ccb4b5b091c62dec5bed8469162f04dd";

  private final RepresentationDatabase_Impl database;

  public RepresentationDatabaseOpenDelegate(RepresentationDatabase_Impl database) {
    super(4);
    this.database = database;
  }

  @Override
  public void createAllTables(@NonNull SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `representations` (`self` TEXT NOT NULL, `profile` TEXT NOT NULL, `representation` TEXT NOT NULL, PRIMARY KEY(`self`))");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_representations_profile` ON `representations` (`profile`)");
    // INSERT OR REPLACE on the fixed id 42 overwrites the identity row instead of adding another
    // one when the tables are created again.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
  }

  @Override
  public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS `representations`");
    // This runs after the table is dropped, so the callbacks see the database without the old
    // table. A null list is skipped.
    final List<? extends RoomDatabase.Callback> callbacks = RepresentationDatabase_Impl.callbacksForDropAllTables(database);
    if (callbacks != null) {
      for (RoomDatabase.Callback callback : callbacks) {
        callback.onDestructiveMigration(db);
      }
    }
  }

  @Override
  public void onCreate(@NonNull SupportSQLiteDatabase db) {
    final List<? extends RoomDatabase.Callback> callbacks = RepresentationDatabase_Impl.callbacksForCreate(database);
    if (callbacks != null) {
      for (RoomDatabase.Callback callback : callbacks) {
        callback.onCreate(db);
      }
    }
  }

  @Override
  public void onOpen(@NonNull SupportSQLiteDatabase db) {
    // The database is attached and its invalidation tracker is set up before the open callbacks
    // run, so callbacks that query through the Room instance find it ready.
    RepresentationDatabase_Impl.setDatabase(database, db);
    RepresentationDatabase_Impl.initInvalidationTracker(database, db);
    final List<? extends RoomDatabase.Callback> callbacks = RepresentationDatabase_Impl.callbacksForOpen(database);
    if (callbacks != null) {
      for (RoomDatabase.Callback callback : callbacks) {
        callback.onOpen(db);
      }
    }
  }

  @Override
  public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
    // Drops Room's full-text-search sync triggers ahead of a migration. The table created here has
    // none of its own.
    DBUtil.dropFtsSyncTriggers(db);
  }

  @Override
  public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
  }

  @Override
  @NonNull
  public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
    final HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(3);
    // The boolean marks the column NOT NULL, and the number is its primary key position. self is
    // 1, the only key column, while 0 means the column is not part of the key.
    columns.put("self", new TableInfo.Column("self", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    columns.put("profile", new TableInfo.Column("profile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    columns.put("representation", new TableInfo.Column("representation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> indices = new HashSet<TableInfo.Index>(1);
    indices.add(new TableInfo.Index("index_representations_profile", false, java.util.Arrays.asList("profile"), java.util.Arrays.asList("ASC")));
    final TableInfo expected = new TableInfo("representations", columns, foreignKeys, indices);
    final TableInfo existing = TableInfo.read(db, "representations");
    // Any difference in columns, keys or indices gives an invalid result that carries both table
    // descriptions, and Room reports it as a failed migration.
    if (!expected.equals(existing)) {
      return new RoomOpenHelper.ValidationResult(false, "representations(fi.lanrovia.hbx.api.client.room.dao.RepresentationData).\n"
          + " Expected:\n" + expected + "\n"
          + " Found:\n" + existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
