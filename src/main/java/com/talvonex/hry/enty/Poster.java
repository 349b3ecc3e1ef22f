package com.talvonex.hry.enty;

/**
 * One invitation poster: the address of its image.
 */
public class Poster {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
