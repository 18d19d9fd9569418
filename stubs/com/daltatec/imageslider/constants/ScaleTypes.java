// Stand-in for the ImageSlider library (not served here): a plain slider that shows one slide at a
// time, with a placeholder while an image loads and another where it can't.
package com.daltatec.imageslider.constants;

public enum ScaleTypes {
    FIT
}
