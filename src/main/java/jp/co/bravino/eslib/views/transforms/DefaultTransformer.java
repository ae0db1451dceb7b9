/*
 * Turns the ViewPager's sideways swipe into a vertical slide with a cross-fade: the horizontal
 * offset is cancelled, and alpha falls to zero one page away.
 */
package jp.co.bravino.eslib.views.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPagerの設定をアルファレーションだけに抽出
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Pages a full page or more away stay invisible.
        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        page.setAlpha(alpha);
        // ページのスライドを打ち消して同じ位置に重ねる
        page.setTranslationX(page.getWidth() * -position);
        // Position 0.5 moves the page down half its height, at alpha 0.5.
        float yPosition = position * page.getHeight();
        page.setTranslationY(yPosition);
    }
}
