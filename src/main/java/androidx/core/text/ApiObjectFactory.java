/*
 * Wraps three Android platform constructors in static methods, each returning a new object built
 * from its arguments, with no state kept between calls.
 */
package androidx.core.text;

import android.graphics.Rect;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.List;

public final class ApiObjectFactory {

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * Passes both arguments straight to the platform constructor, with no checking or copying done
     * here.
     */
    public static DisplayCutout newDisplayCutout(Rect safeInsets,List<Rect> boundingRects) {
        return new DisplayCutout(safeInsets, boundingRects);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }
}
