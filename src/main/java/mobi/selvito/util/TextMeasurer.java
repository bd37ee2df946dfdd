package mobi.selvito.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Keeps a reference to the given TextPaint rather than its own. Every size change made here is
 * applied to the caller's paint.
 */
public class TextMeasurer {

	String tag = "resize";
	/** Width of TextView in pixels */
	int width;
	/** Height of TextView in pixels */
	int height;
	/** TextPaint for drawing text */
	TextPaint textPaint;
	/** Text to measure */
	String text;

	public TextMeasurer(int width, int height, int startTextSize, String text, TextPaint textPaint) {
		this.width = width;
		this.height = height;
		this.textPaint = textPaint;
		this.text = text;
		// This changes the caller's paint immediately, and the size stays set after measuring.
		setTextSize(startTextSize);
	}
	
	/** Measure function */
	public Dimen measure() 
	{
	    // 1) SIMPLE UNWRAPPED TEXT MEASURE
		float fits = textPaint.measureText(text);
		// Single-line measure that ignores wrapping and line breaks. Height is the font's line
		// spacing from getFontMetricsInt(null), not the text's ink height.
		return new Dimen(textPaint.getFontMetricsInt(null), (int) fits);
	}
	
	/** Second measure function example */
    public Dimen measure2() 
    {
        // 2) STATIC LAYOUT (you can use dynamic layout if
        // you need)
        StaticLayout layout = new StaticLayout(text, textPaint, 1000000,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        // A 1,000,000 px layout width keeps the text on one line. getWidth() returns that layout
        // width, not the width of the text.
        int h = layout.getHeight();
        int w = layout.getWidth();
        return new Dimen(h, w);
    }
	
	/** Sets text to TextPaint */
	public void setTextSize(int textSize) 
	{
		textPaint.setTextSize(textSize);
	}
	
	/** Returns whether the measured text is too wide for the TextView at the current
	 *  (positive) text size */
	public boolean isTooLarge() 
	{
		
		Dimen dimens = measure();
		int w = dimens.getWidth();
		
		// Text counts as too wide once it reaches the width, not only when it exceeds it. The size
		// > 0 test makes shrinking loops stop at size 0 or below.
		boolean isTooWide = w >= width;
		if (isTooWide && textPaint.getTextSize() > 0) 
		{
			return true;
		}
		return false;
	}
	

    public boolean isTooLargeWithPadding(int paddingW, int paddingH) 
    {
        
        Dimen dimens = measure();
        int w = dimens.getWidth();
        int h = dimens.getHeight();
        
        // Padding is added to the measured size before comparing. Exceeding either the width or
        // the height counts.
        boolean isTooWide = w + paddingW >= width || h + paddingH >= height;
        if (isTooWide && textPaint.getTextSize() > 0) 
        {
            return true;
        }
        return false;
    }
    
    public float getTextSize()
    {
        return textPaint.getTextSize();
    }
	
    static class Dimen
    {
        public Dimen(int h, int w)
        {
            height = h;
            width = w;
        }
        
        int height;
        int width;
        /**
         * @return the height
         */
        public int getHeight()
        {
            return height;
        }
        /**
         * @param height the height to set
         */
        public void setHeight(int height)
        {
            this.height = height;
        }
        /**
         * @return the width
         */
        public int getWidth()
        {
            return width;
        }
        /**
         * @param width the width to set
         */
        public void setWidth(int width)
        {
            this.width = width;
        }
    }
}
