/*
 * Holds one printable: id, title, and separate thumbnail and full-size image references.
 * LentPrintableView fills its grid with a list of these. Every field starts as an empty string,
 * not null.
 */
package com.galdatec.lentapp.model;

public class PrintableDataModel {
    String id = "", title = "", imageThumb = "", imageFull = "";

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

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public String getImageFull() {
        return imageFull;
    }

    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }
}
