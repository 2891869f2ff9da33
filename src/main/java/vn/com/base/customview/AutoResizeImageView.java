/*
 * Fills its measured width and scales its height to keep the drawable's aspect ratio.
 */
package vn.com.base.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Takes the full width it is given and the height that keeps its image's proportions.
 */
public class AutoResizeImageView extends ImageView {

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Without a drawable or an intrinsic width, the base measurement stands.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = getMeasuredWidth();
            // For example, width 1080 and a 400 by 300 drawable give 1080 * 300 / 400 = 810; the
            // division truncates.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
    }
}
