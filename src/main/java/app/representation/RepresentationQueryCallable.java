/*
 * Runs a Room query over representation rows on the calling thread and maps rows back into
 * RepresentationData. The stored JSON is turned into a ReadableRepresentation through the DAO's
 * readableConverter. Kind 0 returns an ArrayList of every row. Any other kind reads only the first
 * row, or returns null when there is none. Each call opens and closes its own cursor. The
 * RoomSQLiteQuery is released only in finalize, so repeated calls reuse it until then.
 */
package app.representation;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import fi.lanrovia.hbx.api.client.room.dao.RepresentationDao_Impl;
import fi.lanrovia.hbx.api.client.room.dao.RepresentationData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation;

public final class RepresentationQueryCallable implements Callable {
    public final RepresentationDao_Impl dao;
    public final int kind;
    public final RoomSQLiteQuery query;

    public RepresentationQueryCallable(RepresentationDao_Impl representationDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = representationDao_Impl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String representationJson;
        RepresentationData representationData;
        switch (this.kind) {
            case 0:
                Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    // Column indices are resolved by name once per call. A missing column throws
                    // IllegalArgumentException rather than reading a wrong index.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "self");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "profile");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "representation");
                    // The list is presized to the cursor's row count, so 3 matching rows give
                    // capacity 3, filled in cursor order.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // isNull is checked before getString, so SQL NULL always becomes Java
                        // null.
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        // The JSON string, possibly null, goes straight to the converter, which
                        // decides what a missing representation becomes.
                        ReadableRepresentation representation = this.dao.readableConverter.stringToReadableRepresentation(string3);
                        arrayList.add(new RepresentationData(string, string2, representation));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            default:
                Cursor query2 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "self");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "profile");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "representation");
                    // moveToFirst is false only for an empty result, which is the one path that
                    // returns null. Rows after the first are never read.
                    if (query2.moveToFirst()) {
                        String string4 = query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4);
                        String string5 = query2.isNull(columnIndexOrThrow5) ? null : query2.getString(columnIndexOrThrow5);
                        if (query2.isNull(columnIndexOrThrow6)) {
                            representationJson = null;
                        } else {
                            representationJson = query2.getString(columnIndexOrThrow6);
                        }
                        ReadableRepresentation representation2 = this.dao.readableConverter.stringToReadableRepresentation(representationJson);
                        representationData = new RepresentationData(string4, string5, representation2);
                    } else {
                        representationData = null;
                    }
                    return representationData;
                } finally {
                    query2.close();
                }
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        switch (this.kind) {
            case 0:
                // For either kind, garbage collection of this callable releases the
                // RoomSQLiteQuery back to Room's shared pool.
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
