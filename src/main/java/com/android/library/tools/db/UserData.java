package com.android.library.tools.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored user; books are the books whose readers include this user.
 */
public class UserData {
    long id;
    String name;
    int age;
    List<Book> books = new ArrayList<Book>();
}
