// Stand-in for Banner 1.4's ImageLoader (com.youth.banner, not served in 1.4): the app loads each
// banner image into the ImageView it is given.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
