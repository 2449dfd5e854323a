/*
 * A plain bean for one filter row, with an id and a name as strings and a checked flag that is
 * false until setChecked runs; nothing is validated.
 */
package com.pelrovel.app.ex.radar;

/**
 * One row of the radar's Pokemon filter.
 */
public class PokeFilteItemPojo {
    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
