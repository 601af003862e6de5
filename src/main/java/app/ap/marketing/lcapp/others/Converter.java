package app.ap.marketing.lcapp.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Draws a menu icon with a count badge.
 */
public class Converter {

    /**
     * Returns the drawable drawn onto a bitmap with count in a red circle at its top right corner.
     */
    public static Drawable convertLayoutToImage(Context context, int count, int drawableId) {
        Drawable icon = ContextCompat.getDrawable(context, drawableId);
        // Drawables without an intrinsic size (e.g. colours) get a 48 px square.
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);

        float r = Math.min(w, h) / 4f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        canvas.drawCircle(w - r, r, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 1.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), w - r, r - (paint.descent() + paint.ascent()) / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
