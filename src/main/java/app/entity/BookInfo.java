package app.entity;

import java.io.Serializable;

/**
 * A book as the screens receive it: its name and its cover's path on the server.
 */
public class BookInfo implements Serializable {
    public String name;
    public String cover;
}
