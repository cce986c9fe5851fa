/*
 * Describes the UserData entity to ObjectBox: its class, name, entity id, the three stored
 * properties (id, name, age), how to read an object's id, which cursor factory to use, and a
 * to-many relation to Book. Static fields initialize top to bottom, so INSTANCE is created before
 * the Property and relation fields that pass it as their owning entity.
 */
package com.android.library.tools.db;

public final class UserDataEntityInfo implements io.objectbox.EntityInfo<UserData> {
  public static final Class<UserData> entityClass = UserData.class;

  public static final io.objectbox.internal.CursorFactory<UserData> cursorFactory = new UserDataCursor.UserDataCursorFactory();

  static final UserDataIdGetter idGetter = new UserDataIdGetter();

  public static final UserDataEntityInfo INSTANCE = new UserDataEntityInfo();

  /**
   * Position 0 with the id flag set; the positions 0, 1 and 2 given to the three properties match
   * their order in __ALL_PROPERTIES.
   */
  public static final io.objectbox.Property<UserData> __ID_PROPERTY
      = new io.objectbox.Property<UserData>(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

  public static final io.objectbox.Property<UserData> name = new io.objectbox.Property<UserData>(INSTANCE, 1, 2, String.class, "name");

  public static final io.objectbox.Property<UserData> age = new io.objectbox.Property<UserData>(INSTANCE, 2, 3, Integer.TYPE, "age");

  @SuppressWarnings("unchecked")
  public static final io.objectbox.Property<UserData>[] __ALL_PROPERTIES = new io.objectbox.Property[]{__ID_PROPERTY, name, age};

  public static final io.objectbox.Property<UserData> idProperty = __ID_PROPERTY;

  @Override
  public Class<UserData> getEntityClass() {
    return entityClass;
  }

  @Override
  public String getEntityName() {
    return "UserData";
  }

  @Override
  public String getDbName() {
    return "UserData";
  }

  @Override
  public int getEntityId() {
    return 6;
  }

  @Override
  public io.objectbox.Property<UserData>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.Property<UserData> getIdProperty() {
    return idProperty;
  }

  @Override
  public io.objectbox.internal.IdGetter<UserData> getIdGetter() {
    return idGetter;
  }

  @Override
  public io.objectbox.internal.CursorFactory<UserData> getCursorFactory() {
    return cursorFactory;
  }

  static final class UserDataIdGetter implements io.objectbox.internal.IdGetter<UserData> {
    @Override
    public long getId(UserData object) {
      // Reads the field directly, so UserData must keep id visible to this package.
      return object.id;
    }
  }

  /** Relation from UserData to Book. */
  public static final io.objectbox.relation.RelationInfo<UserData, Book> bookRelation = new
      io.objectbox.relation.RelationInfo<UserData, Book>(INSTANCE,
      BookEntityInfo.INSTANCE,
  new io.objectbox.internal.ToManyGetter<UserData>() {
        @Override
        public java.util.List<Book> getToMany(UserData entity) {
          // Forward side of the relation: the Book list held by the user.
          return entity.books;
        }
      }, new io.objectbox.internal.ToManyGetter<Book>() {
        @Override
        public java.util.List<UserData> getToMany(Book entity) {
          // Reverse side: the UserData list held by each Book, so both entities must keep these
          // list fields.
          return entity.readers;
        }
    }, 1);


}
