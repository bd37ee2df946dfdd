/*
 * Shrinks the text size until the text, measured without limits, fits the width and height the
 * parent allows, and then hands the parent's specs to the normal measurement. It starts from
 * maxTextSize when that is set, otherwise from the current size, and never goes below 10 px.
 */
package mobi.selvito.aphabet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

        /**
         * The smallest size in pixels that the loop will set.
         */
        private static final float MINIMUM_AUTO_TEXT_SIZE_PX = 10f;
        /**
         * Zero by default, meaning the loop starts from the current text size; setting it requests
         * a new layout so the view is measured again.
         */
        private float maxTextSize;

        public AutoResizeTextView(Context context) {
            this(context, null);
        }

        public AutoResizeTextView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setMaxTextSize(float maxTextSize) {
            this.maxTextSize = maxTextSize;
            requestLayout();
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            // Do not resize if the view does not have dimensions

            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                final float targetWidth = MeasureSpec.getSize(widthMeasureSpec);
                final float targetHeight = MeasureSpec.getSize(heightMeasureSpec);

                float size = getTextSize();
                // A set maximum restarts every measurement from that size, so text can grow back
                // when more room appears.
                if (maxTextSize > 0) {
                    size = maxTextSize;
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
                // The previous shrink factor; negative infinity ensures the first factor is never
                // treated as no progress.
                float lowerSize = Float.NEGATIVE_INFINITY;

                while (size>MINIMUM_AUTO_TEXT_SIZE_PX) {
                    // measure
                    super.onMeasure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

                    // Example: allowed 200x100 and measured 400x80 gives ratios 0.5 and 1.25, so
                    // the factor is 0.5 and size 40 becomes floor(20) = 20.
                    float widthRatio = targetWidth / getMeasuredWidth();
                    float heightRatio = targetHeight / getMeasuredHeight();

                    // adjust size
                    float sizeFactor = Math.min(widthRatio, heightRatio);
                    // A factor of at least 1 means the text fits; a factor no better than the last
                    // one means shrinking stopped helping, and stopping here prevents an endless
                    // loop.
                    if (sizeFactor >= 1 || sizeFactor <= lowerSize) {
                        // We computed the right size! Or: no smaller size possible!
                        break;
                    }
                    lowerSize = sizeFactor;
                    // Clamping at the minimum makes the while condition fail on the next check, so
                    // the loop ends at 10 px even if the text still overflows.
                    size = Math.max((float) Math.floor(sizeFactor * size), MINIMUM_AUTO_TEXT_SIZE_PX);
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }

            // Pass the measurements to the parent (super)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
}
