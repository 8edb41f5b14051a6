/*
 * Holds one audio or video item's id, URL and display name, plus a playing flag. Every string
 * starts empty and the flag starts false, so a getter returns null only after a setter was given
 * null.
 */
package com.galdatec.lentapp.model;

public class AudioVideoContentModel {
    String id = "", url = "", name = "";
    boolean isPlaying = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
