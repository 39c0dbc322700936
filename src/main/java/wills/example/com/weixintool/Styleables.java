package wills.example.com.weixintool;

/**
 * Attribute arrays of res/values/attrs.xml. MenuIcon reads menu_item by index (0 icon, 2 alpha,
 * 3 enabled, 4 label); WMImageView reads wmview index 0 (clickShadow).
 */
public class Styleables {

    public static class Attrs {
        public static final int[] menu_item = R.styleable.menu_item;
        public static final int[] wmview = R.styleable.wmview;
    }
}
