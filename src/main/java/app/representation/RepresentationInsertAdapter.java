/*
 * Room insert adapter that writes a RepresentationData into representations as self, profile and
 * the representation serialized to JSON by the DAO's readableConverter. Because of INSERT OR
 * REPLACE, an existing row that conflicts on a unique constraint is replaced instead of failing
 * the insert.
 */
package app.representation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import fi.lanrovia.hbx.api.client.room.dao.RepresentationDao_Impl;
import fi.lanrovia.hbx.api.client.room.dao.RepresentationData;

public final class RepresentationInsertAdapter extends EntityInsertionAdapter {
    public final RepresentationDao_Impl dao;

    /**
     * The DAO is kept for its readableConverter, which each bind uses.
     */
    public RepresentationInsertAdapter(RepresentationDao_Impl representationDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = representationDao_Impl;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Parameters 1 to 3 follow the column order in createQuery. Each null value binds SQL NULL
        // instead of being passed to bindString.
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
        // The converter's output decides the third parameter: a null JSON string is stored as
        // NULL.
        String readableRepresentationToJson = this.dao.readableConverter.readableRepresentationToJson(representationData.getRepresentation());
        if (readableRepresentationToJson == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, readableRepresentationToJson);
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `representations` (`self`,`profile`,`representation`) VALUES (?,?,?)";
    }
}
