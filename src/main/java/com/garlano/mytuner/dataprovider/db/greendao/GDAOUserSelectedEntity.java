/*
 * Holds one user_selected_entities row.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * Entity of table user_selected_entities: a favourite (subtype 0) or recent (subtype 1) radio
 * (type 0) or podcast (type 1). Id, type and subtype together identify a row.
 */
public class GDAOUserSelectedEntity {
    /**
     * Primitive fields, so id, type, subtype and timestamp are 0 after the no-argument
     * constructor; 0 is a valid type and subtype code.
     */
    private long id;
    private int type;
    private int subtype;
    private long timestamp;
    /**
     * The only nullable column; null is stored as SQL NULL.
     */
    private Integer n_ord;

    public GDAOUserSelectedEntity() {
    }

    public GDAOUserSelectedEntity(long id, int type, int subtype, long timestamp, Integer n_ord) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.timestamp = timestamp;
        this.n_ord = n_ord;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getN_ord() {
        return n_ord;
    }

    public void setN_ord(Integer n_ord) {
        this.n_ord = n_ord;
    }
}
