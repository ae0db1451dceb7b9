/*
 * Compound LinearLayout that inflates custom_talk_button_layout and shows an image button with a
 * title for a ButtonInfoEntity. setInfo records the id, sets the title, resolves the drawable by
 * file name and styles the view by the entity's enable flag. makeButtonSmaller shrinks the image
 * to 60dp square.
 */
package jp.co.bravino.sample.view.custom

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.R
import jp.co.bravino.sample.model.ButtonInfoEntity

class CustomTalkButtonLayout (context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    //val xx = findViewById(R.id.xx) という初期化処理を関数Lazy Delegateに置き換える
    //Lazy Delegate初期化:最初の関数呼び出し時
    val button by lazy { findViewById<ImageView>(R.id.button) }
    /**
     * The lazy lookups work because init inflates the layout before they are first read.
     */
    val text by lazy { findViewById<TextView>(R.id.text) }

    /**
     * Stays empty until setInfo copies the entity id.
     */
    var btnId = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_talk_button_layout, this)
    }

    fun setInfo(entity: ButtonInfoEntity) {
        btnId = entity.id
        text.text = entity.title
        // The drawable is resolved by name at runtime, and getIdentifier returns 0 when no
        // drawable has that name.
        val resourceId = context?.resources?.getIdentifier(
            entity.image_filename,"drawable",
            context?.packageName
        )
        if(resourceId!=null)
            button.setImageResource(resourceId)

        // text, button color
        if(entity.enable.isTrue()){
            text.setTextColor(context.resources.getColor(R.color.white))
            // Clearing the filter matters when setInfo is called again on a view that was
            // previously disabled, or the old tint would remain.
            button.clearColorFilter()
        } else {
            text.setTextColor(context.resources.getColor(R.color.buttonTextGrey))
            button.setColorFilter(context.resources.getColor(R.color.black_opa70))
        }
    }

    /**
     * For example, at density 2.0 the image becomes 120 by 120 px, and assigning the params back
     * triggers a new layout.
     */
    fun makeButtonSmaller(){
        val params = button.layoutParams as? ViewGroup.MarginLayoutParams
        params?.apply{
            height = dp2px(60f, MyApplication.instance)
            width = dp2px(60f, MyApplication.instance)
        }
        button.layoutParams = params
    }

    /**
     * 与えられた`dip`を`px`単位に変換します。
     *
     * @param context: Context
     * @param dip:dp単位
     * @return　Int px単位
     */
    private fun dp2px(dip: Float, context: Context): Int {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        // The dp value is scaled by the display density and truncated toward zero by toInt.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics).toInt()
    }
}
