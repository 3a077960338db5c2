package com.apptornado;

/** An item shown to the user after an update. */
public interface ListItem {
}
