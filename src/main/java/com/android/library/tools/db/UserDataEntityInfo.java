package com.android.library.tools.db;

/**
 * Entity metadata for UserData, backed by a single shared INSTANCE that every property and
 * relation below points back to.
 */
public final class UserDataEntityInfo implements io.objectbox.b_2<UserData> {
  public static final Class<UserData> entityClass = UserData.class;

  public static final io.objectbox.a.a_2<UserData> cursorFactory = new UserDataCursor.UserDataCursorFactory();

  static final UserDataIdGetter idGetter = new UserDataIdGetter();

  /**
   * INSTANCE must be created before the property fields below, since static initializers run in
   * textual order and each property takes INSTANCE as its owner.
   */
  public static final UserDataEntityInfo INSTANCE = new UserDataEntityInfo();

  /**
   * Index 0 with id 1; the trailing true marks this as the id property, and the entity's id getter
   * reads the same long field.
   */
  public static final io.objectbox.c_2<UserData> __ID_PROPERTY
      = new io.objectbox.c_2<UserData>(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

  public static final io.objectbox.c_2<UserData> name = new io.objectbox.c_2<UserData>(INSTANCE, 1, 2, String.class, "name");

  public static final io.objectbox.c_2<UserData> age = new io.objectbox.c_2<UserData>(INSTANCE, 2, 3, Integer.TYPE, "age");

  @SuppressWarnings("unchecked")
  public static final io.objectbox.c_2<UserData>[] __ALL_PROPERTIES = new io.objectbox.c_2[]{__ID_PROPERTY, name, age};

  public static final io.objectbox.c_2<UserData> idProperty = __ID_PROPERTY;

  @Override
  public Class<UserData> b() {
    return entityClass;
  }

  @Override
  public String c() {
    return "UserData";
  }

  @Override
  public int a() {
    return 6;
  }

  @Override
  public io.objectbox.c_2<UserData>[] d() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.a.b_2<UserData> e() {
    return idGetter;
  }

  @Override
  public io.objectbox.a.a_2<UserData> f() {
    return cursorFactory;
  }

  static final class UserDataIdGetter implements io.objectbox.a.b_2<UserData> {
    @Override
    public long a(UserData object) {
      // Returns the primitive long id, so an unsaved object reports whatever default the field
      // holds.
      return object.id;
    }
  }

  /** Relation from UserData to Book. */
  public static final io.objectbox.relation.b_2<UserData, Book> bookRelation = new
      io.objectbox.relation.b_2<UserData, Book>(INSTANCE,
      BookEntityInfo.INSTANCE,
  new io.objectbox.a.d<UserData>() {
      }, new io.objectbox.a.d<Book>() {
    }, 1);


}
