/*
 * Records finger strokes into one Path: each down starts a new subpath and each move extends it.
 * The path is drawn with a round-capped stroke paint. save renders the same path onto a white
 * bitmap sized to the view and compresses it into a content Uri. Color and width changes apply to
 * the whole path, including strokes already drawn.
 */
package com.zentenex.gowoli.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A pad the user signs on with a finger. save() writes the signature, dark on white, as a JPEG.
 */
public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat.
     */
    public void setPaintColor(@ColorRes int color) {
        paint.setColor(ContextCompat.getColor(getContext(), color));
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the user signs.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            // Up, cancel and other actions are consumed without a redraw. Returning true,
            // including for down, keeps the rest of the gesture coming to this view.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /**
     * Writes the signature into uri (for example a new MediaStore image). False if it cannot be
     * opened for writing.
     */
    public boolean save(Uri uri) throws IOException {
        // createBitmap throws IllegalArgumentException if the view has not been laid out and its
        // width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
            // JPEG has no alpha channel, which is why the bitmap is filled white before the path
            // is drawn.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The bitmap is recycled even when opening or compressing throws.
            bitmap.recycle();
        }
    }
}
