/*
 * Uses the same stacked vertical slide and linear fade as DefaultTransformer, and also shrinks the
 * page moving toward negative positions. Scaling runs from full size down to a floor of MIN_SCALE,
 * and the incoming side is restored to full size.
 */
package jp.co.bravino.eslib.views.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutTransformer implements ViewPager.PageTransformer {
    // 最小のスケールを定数で設定
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
            // A page that was shrunk on the left comes back at full size.
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (-1 < position && position < 0) {
            // Position -0.05 gives scale 0.95, and from -0.1 onward the floor of 0.9 holds.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // ViewをMIN_SCALE～1.fまで縮小します。
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            alpha = position + 1;
        }
        // Outside the range -1 to 1, alpha stays 0 and the scale keeps whatever value it last had.
        view.setAlpha(alpha);
        // ページのスライドを打ち消して同じ位置に重ねる
        view.setTranslationX(view.getWidth() * -position);
        // The page is shifted vertically by its position times its height, so -1 sits a full page
        // above.
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);
    }
}
