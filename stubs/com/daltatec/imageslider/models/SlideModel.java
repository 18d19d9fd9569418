// Stand-in for the ImageSlider library (not served here): a plain slider that shows one slide at a
// time, with a placeholder while an image loads and another where it can't.
package com.daltatec.imageslider.models;

import com.daltatec.imageslider.constants.ScaleTypes;

public class SlideModel {
    private String imageUrl;
    private final ScaleTypes scaleType;

    public SlideModel(String imageUrl, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
        this.scaleType = scaleType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
