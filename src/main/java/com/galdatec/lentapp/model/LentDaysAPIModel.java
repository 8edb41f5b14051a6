/*
 * Holds one Lent day's entry: id, title, description, audio reference and date, all kept as
 * strings. Each field starts as an empty string, so a getter returns null only after its setter
 * was passed null.
 */
package com.galdatec.lentapp.model;

public class LentDaysAPIModel {
    String id = "", title = "", description = "", audio = "", date = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
