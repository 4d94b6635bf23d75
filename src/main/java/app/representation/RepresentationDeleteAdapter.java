/*
 * Room delete adapter that removes rows from the representations table whose self column equals
 * the entity's self value, bound as the single parameter.
 */
package app.representation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import fi.lanrovia.hbx.api.client.room.dao.RepresentationData;

public final class RepresentationDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        RepresentationData representationData = (RepresentationData) obj;
        // A null self binds SQL NULL. Because NULL = NULL is never true in SQL, such an entity
        // deletes no row.
        if (representationData.getSelf() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, representationData.getSelf());
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `representations` WHERE `self` = ?";
    }

    public RepresentationDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
