/*
 * Reads and writes the `representations` table through Room. Each write method opens a
 * transaction, hands the row to its adapter and commits. If the adapter throws, endTransaction
 * runs without setTransactionSuccessful, so the change is rolled back. Each read builds a bound
 * query and wraps it in a RepresentationQueryCallable inside a Flow. That Flow reruns whenever the
 * database's invalidation tracker reports a change to the table.
 */
package fi.lanrovia.hbx.api.client.room.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import app.representation.RepresentationDeleteAdapter;
import app.representation.RepresentationInsertAdapter;
import app.representation.RepresentationQueryCallable;
import app.representation.RepresentationUpdateAdapter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RepresentationDao_Impl implements RepresentationDao {
  public final RoomDatabase database;

  public final RepresentationInsertAdapter __insertionAdapterOfRepresentationData;

  public final RepresentationDeleteAdapter __deletionAdapterOfRepresentationData;

  public final RepresentationUpdateAdapter __updateAdapterOfRepresentationData;

  public final ReadableRepresentationConverter readableConverter = new ReadableRepresentationConverter();

  public RepresentationDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.__insertionAdapterOfRepresentationData = new RepresentationInsertAdapter(this, database);
    this.__deletionAdapterOfRepresentationData = new RepresentationDeleteAdapter(database);
    this.__updateAdapterOfRepresentationData = new RepresentationUpdateAdapter(this, database);
  }

  @Override
  public void insert(final RepresentationData data) {
    // Throws if the caller is inside a suspending Room transaction, where a blocking transaction
    // like this one is not allowed.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __insertionAdapterOfRepresentationData.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final RepresentationData data) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __deletionAdapterOfRepresentationData.handle(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final RepresentationData representationData) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __updateAdapterOfRepresentationData.handle(representationData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flow<List<RepresentationData>> getAllRepresentations() {
    final String _sql = "SELECT * FROM representations";
    // The statement is declared with zero bind arguments; acquire takes it from Room's shared
    // statement pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query outside a transaction, and the table array is what the flow
    // listens to for invalidation.
    return CoroutinesRoom.createFlow(database, false, new String[]{"representations"}, new RepresentationQueryCallable(
      this,
      _statement,
      0));
  }

  @Override
  public Flow<RepresentationData> getRepresentationById(final String id) {
    final String _sql = "SELECT * FROM representations WHERE self = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and `self = NULL` is never true in SQL, so the query then matches
    // no row.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(database, false, new String[]{"representations"}, new RepresentationQueryCallable(
      this,
      _statement,
      1));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
