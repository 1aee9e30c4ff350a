/*
 * Holds the server's reply listing a point of sale's items: an error flag, a message and the Items
 * list, set once in the constructor and read only through getters.
 */
package com.brarerel.teastall.Models;

import java.util.List;

/**
 * Reply listing the items of a point of sale.
 */
public class ItemsResponse {
    private boolean error;
    private String message;
    private List<Items> items;

    public ItemsResponse(boolean error, String message, List<Items> items) {
        this.error = error;
        this.message = message;
        this.items = items;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Items> getItems() {
        return items;
    }
}
