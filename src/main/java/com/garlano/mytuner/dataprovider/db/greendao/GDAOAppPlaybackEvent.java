/*
 * Plain holder for one app_playback_events row. Every field is a reference type, so each column
 * can be null. The no-argument constructor yields an all-null instance that callers fill through
 * setters. The full constructor takes the columns in field order.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/** Entity of table app_playback_events (see GDAOAppPlaybackEventDao). */
public class GDAOAppPlaybackEvent {
    /**
     * Boxed, so an instance can exist with no id assigned yet.
     */
    private Long id;
    private Long radio;
    /**
     * Dates are kept as strings, and this class imposes no format or ordering on them.
     */
    private String start_date;
    private String play_date;
    private String end_date;
    /**
     * Three-valued: true, false, or null when no outcome has been set.
     */
    private Boolean success;
    private Long stream;
    private String stream_url;
    /**
     * Same three-valued Boolean as success, held independently of it.
     */
    private Boolean metadata;
    /**
     * The three error fields are free text; nothing in this class ties them to a false success.
     */
    private String error_domain;
    private String error_code;
    private String error_description;
    private String source;

    public GDAOAppPlaybackEvent() {
    }

    /**
     * Many adjacent parameters share the type String or Long. A swapped argument still compiles,
     * so keep calls in exact field order.
     */
    public GDAOAppPlaybackEvent(Long id, Long radio, String start_date, String play_date, String end_date, Boolean success, Long stream, String stream_url, Boolean metadata, String error_domain, String error_code, String error_description, String source) {
        this.id = id;
        this.radio = radio;
        this.start_date = start_date;
        this.play_date = play_date;
        this.end_date = end_date;
        this.success = success;
        this.stream = stream;
        this.stream_url = stream_url;
        this.metadata = metadata;
        this.error_domain = error_domain;
        this.error_code = error_code;
        this.error_description = error_description;
        this.source = source;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Long getStream() {
        return stream;
    }

    public void setStream(Long stream) {
        this.stream = stream;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public Boolean getMetadata() {
        return metadata;
    }

    public void setMetadata(Boolean metadata) {
        this.metadata = metadata;
    }

    public String getError_domain() {
        return error_domain;
    }

    public void setError_domain(String error_domain) {
        this.error_domain = error_domain;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
