/*
 * Text span that keeps a language string and can be written to a Parcel and rebuilt from one;
 * clicking it does nothing.
 */
package mobi.selvito.util;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Parcelable clickable text span that carries a language.
 */
public class ClickableSoundTextSpan extends ClickableSpan implements ParcelableSpan {
    private final String language;
    
    public ClickableSoundTextSpan(String language) {
        this.language = language;
    }
    public ClickableSoundTextSpan(Parcel src) {
        // Reads the single string that writeToParcel writes, so the two must change together to
        // keep the parcel format in step.
        this.language = src.readString();
    }
    
    @Override
    public void onClick(View widget) {
        
    }

    public String getLocality() {
        return language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
    }

    @Override
    public int getSpanTypeId() {
        // Fixed identifier reported to the span framework for this span type.
        return 87657;
    }

    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }
    
}
