/*
 * Holds a list of strings in a Serializable object. The field's declared type is ArrayList, a
 * Serializable class, rather than List.
 */
package com.dorvinex.shop.model;

import java.io.Serializable;
import java.util.ArrayList;

public class title_data implements Serializable {

    private ArrayList<String> title_date;

    public ArrayList<String> getTitle_date() {
        return title_date;
    }

    public void setTitle_date(ArrayList<String> title_date) {
        this.title_date = title_date;
    }
}
