/*
 * Describes the Book entity to ObjectBox: its name, its two properties, how to read an object's id
 * and how to create a cursor. The static INSTANCE is passed to each property and to BookCursor,
 * which writes the title through the native collect call and then applies the readers relation.
 * INSTANCE must stay declared before the properties, because static fields initialise in order and
 * the properties would otherwise receive null.
 */
package com.android.library.tools.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for Book (id, title).
 */
public final class BookEntityInfo implements EntityInfo<Book> {

    public static final BookEntityInfo INSTANCE = new BookEntityInfo();

    /**
     * The true argument flags this as the id property that ObjectBox fills on insert.
     */
    public static final Property<Book> id = new Property<Book>(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    public static final Property<Book> title = new Property<Book>(INSTANCE, 1, 2, String.class, "title");

    /**
     * Java cannot create a generic array directly, hence the raw Property array and the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Book>[] __ALL_PROPERTIES = new Property[]{id, title};

    static final IdGetter<Book> idGetter = new IdGetter<Book>() {
        @Override
        public long getId(Book object) {
            return object.id;
        }
    };

    static final CursorFactory<Book> cursorFactory = new CursorFactory<Book>() {
        @Override
        public Cursor<Book> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            // Each call gets a new BookCursor bound to the native cursor handle of that
            // transaction.
            return new BookCursor(tx, cursorHandle, boxStore);
        }
    };

    @Override
    public String getEntityName() {
        return "Book";
    }

    @Override
    public String getDbName() {
        return "Book";
    }

    @Override
    public Class<Book> getEntityClass() {
        return Book.class;
    }

    @Override
    public int getEntityId() {
        return 7;
    }

    @Override
    public Property<Book>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Book> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<Book> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<Book> getCursorFactory() {
        return cursorFactory;
    }

    static final class BookCursor extends Cursor<Book> {

        BookCursor(Transaction tx, long cursor, BoxStore boxStore) {
            super(tx, cursor, INSTANCE, boxStore);
        }

        @Override
        public long getId(Book entity) {
            return entity.id;
        }

        @Override
        public long put(Book entity) {
            String title = entity.title;
            // A property id of 0 marks a slot as unused, so a null title is simply not written; an
            // entity.id of 0 asks the store for a new id, which is returned here.
            long assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                    title != null ? BookEntityInfo.title.id : 0, title, 0, null, 0, null, 0, null,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            // The assigned id is stored on the object before the relation is applied, so the
            // readers link can refer to this book's id.
            entity.id = assignedId;
            checkApplyToManyToDb(entity.readers, UserData.class);
            return assignedId;
        }
    }
}
