/*
 * Wraps an UpdateConfig as a ListItem; the upgrade receiver posts only items of this type.
 */
package com.apptornado;

public class UpdateNotification implements ListItem {
    final UpdateConfig config;

    public UpdateNotification(UpdateConfig config) {
        this.config = config;
    }
}
