/*
 * Compound LinearLayout that inflates custom_icon_layout into itself and shows an image with a
 * count for a SpyInfoEntity. setInfo records the entity id, writes the count and resolves the
 * drawable from its file name at runtime. makeButtonSmaller resizes the image to 60dp square.
 */
package jp.co.bravino.sample.view.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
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
import jp.co.bravino.sample.model.SpyInfoEntity

class CustomIconLayout(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    //val xx = findViewById(R.id.xx) という初期化処理を関数Lazy Delegateに置き換える
    //Lazy Delegate初期化:最初の関数呼び出し時
    val icon by lazy { findViewById<ImageView>(R.id.button) }
    /**
     * The lazy lookups work because init inflates the layout before any member can read them.
     */
    val text by lazy { findViewById<TextView>(R.id.text) }

    /**
     * Stays empty until setInfo copies the entity id.
     */
    var iconId = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_icon_layout, this)
    }

    fun setInfo(entity: SpyInfoEntity) {
        iconId = entity.id
        text.text = entity.count.toString()
        // getIdentifier looks up the drawable by name at runtime and returns 0 when no drawable
        // has that name.
        val resourceId = context?.resources?.getIdentifier(
            entity.image_filename,"drawable",
            context?.packageName
        )
        if(resourceId!=null)
            icon.setImageResource(resourceId)
        // text color
            text.setTextColor(Color.WHITE)
    }

    /**
     * For example, at density 3.0 the image becomes 180 by 180 px. Assigning the params back makes
     * the view request a new layout.
     */
    fun makeButtonSmaller(){
        val params = icon.layoutParams as? ViewGroup.MarginLayoutParams
        params?.apply{
            height = dp2px(60f, MyApplication.instance)
            width = dp2px(60f, MyApplication.instance)
        }
        icon.layoutParams = params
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
        // applyDimension multiplies by the display density and toInt truncates, so 60dp at density
        // 2.625 gives 157.5, which becomes 157 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics).toInt()
    }
}
