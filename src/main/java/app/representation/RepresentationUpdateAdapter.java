/*
 * Room update adapter that overwrites the representations row matched by self with the entity's
 * self, profile and JSON-serialized representation, using the DAO's readableConverter. UPDATE OR
 * ABORT makes a constraint violation abort the statement with an exception instead of replacing
 * another row.
 */
package app.representation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import fi.lanrovia.hbx.api.client.room.dao.RepresentationDao_Impl;
import fi.lanrovia.hbx.api.client.room.dao.RepresentationData;

public final class RepresentationUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final RepresentationDao_Impl dao;

    public RepresentationUpdateAdapter(RepresentationDao_Impl representationDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = representationDao_Impl;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Parameters 1 to 3 fill the SET clause in column order, binding NULL wherever a value is
        // null.
        RepresentationData representationData = (RepresentationData) obj;
        if (representationData.getSelf() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, representationData.getSelf());
        }
        if (representationData.getProfile() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, representationData.getProfile());
        }
        // As with insertion, a null JSON result from the converter stores NULL in the
        // representation column.
        String readableRepresentationToJson = this.dao.readableConverter.readableRepresentationToJson(representationData.getRepresentation());
        if (readableRepresentationToJson == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, readableRepresentationToJson);
        }
        // Parameter 4 is the WHERE key and reuses self, so the row is matched by the same value it
        // is set to. A null self binds NULL here and updates nothing.
        if (representationData.getSelf() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, representationData.getSelf());
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE OR ABORT `representations` SET `self` = ?,`profile` = ?,`representation` = ? WHERE `self` = ?";
    }
}
