/*
 * Writes UserData objects into ObjectBox: put sends name and age through one native collect call,
 * stores the assigned id back on the object, then applies pending changes in the books list. The
 * nested factory creates one cursor per transaction handle.
 */
package com.android.library.tools.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes UserData rows: name, age and the books backlink.
 */
public final class UserDataCursor extends Cursor<UserData> {

    public static final class UserDataCursorFactory implements CursorFactory<UserData> {
        @Override
        public Cursor<UserData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Property ids are read once from UserDataEntityInfo when the class loads.
     */
    private static final int __ID_name = UserDataEntityInfo.name.id;
    private static final int __ID_age = UserDataEntityInfo.age.id;

    public UserDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserDataEntityInfo.INSTANCE, boxStore);
    }

    @Override
    public long getId(UserData entity) {
        return UserDataEntityInfo.idGetter.getId(entity);
    }

    @Override
    public long put(UserData entity) {
        String name = entity.name;
        // A null name passes property id 0, so that slot is skipped; age is a primitive, so it is
        // written on every put.
        long assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                name != null ? __ID_name : 0, name, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, __ID_age, entity.age, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = assignedId;
        // Runs after the id is set, so the books relation links to this user's stored id.
        checkApplyToManyToDb(entity.books, Book.class);
        return assignedId;
    }
}
