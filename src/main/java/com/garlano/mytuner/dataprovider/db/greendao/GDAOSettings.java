/*
 * Mutable holder for one settings row; the key is the table's primary key, while the value may be
 * null.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/** Entity of table settings: one key/value setting of the catalogue database. */
public class GDAOSettings {
    private String key;
    private String value;

    public GDAOSettings() {
    }

    /**
     * Neither argument is checked, though a null key cannot be stored.
     */
    public GDAOSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
