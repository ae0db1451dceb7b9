package jp.co.bravino.eslib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for outlined captions, inflated from layouts.
 */
public class OutlinedTextView extends TextView {

    public OutlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
