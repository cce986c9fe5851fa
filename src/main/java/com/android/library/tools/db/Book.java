package com.android.library.tools.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored book and the users reading it.
 */
public class Book {
    long id;
    String title;
    List<UserData> readers = new ArrayList<UserData>();
}
