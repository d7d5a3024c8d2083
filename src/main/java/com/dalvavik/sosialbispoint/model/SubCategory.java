/*
 * Read-only record of a sub-category's id, name and parent_cat string, each set in the constructor
 * and returned unchanged.
 */
package com.dalvavik.sosialbispoint.model;

public class SubCategory {
    private String sub_id;
    private String sub_name;
    private String parent_cat;

    public SubCategory(String sub_id, String sub_name, String parent_cat) {
        this.sub_id = sub_id;
        this.sub_name = sub_name;
        this.parent_cat = parent_cat;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getParent_cat() {
        return parent_cat;
    }
}
