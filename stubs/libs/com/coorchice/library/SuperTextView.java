// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView whose setSolid paints
// its background colour.
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolid(int color) {
        setBackgroundColor(color);
    }
}
