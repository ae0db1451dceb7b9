/*
 * Holds one server response describing a talk screen, filled from JSON by Gson through the
 * SerializedName keys, and pushes that data onto views the caller passes in. Each public view
 * method reads only this object's fields and writes visibility, text, images or enabled state, so
 * calls may come in any order and can be repeated after a new response. The character block drives
 * the profile area through femaleCharaView or maleCharaView, which share setProfileText. The
 * button, PF button and status icon lists are spread over left, center and right slots according
 * to list size. makeMock fills the same fields by hand instead of from JSON.
 */
package jp.co.bravino.sample.model

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.annotations.SerializedName
import com.squareup.picasso.Picasso

import java.io.Serializable

import jp.co.bravino.sample.R
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.view.custom.CustomIconLayout
import jp.co.bravino.sample.view.custom.CustomTalkButtonLayout

import timber.log.Timber

/**
 * Gson writes the private vars directly by key, so they change only through parsing or makeMock
 * and are read back only through the view methods and getters below.
 */
class DisplayInfoEntity : ResultEntity(), Serializable {
    @SerializedName("chara_info")
    private var chara_info: CharaInfoEntity? = null

    @SerializedName("elapsed_sec")
    var elapsed_sec: Long = LONG_NOT_INITIALIZED

    @SerializedName("polling_sec")
    var polling_sec: Long = LONG_NOT_INITIALIZED

    @SerializedName("header_image_filename")
    private var header_image_filename: String = ""

    @SerializedName("title_name")
    private var title_name: String = ""

    @SerializedName("title_image_filename")
    private var title_image_filename: String = ""

    @SerializedName("btn_info")
    private var btn_info: List<ButtonInfoEntity> = ArrayList()

    @SerializedName("spy_info")
    private var spy_info: List<SpyInfoEntity> = ArrayList()

    @SerializedName("pf_btn_info")
    private var pf_btn_info: List<ButtonInfoEntity> = ArrayList()

    @SerializedName("male_voice_btn_info")
    private var male_voice_btn_info: List<ButtonInfoEntity> = ArrayList()

    @SerializedName("po_now")
    private var po_now: Long = LONG_NOT_INITIALIZED
    @SerializedName("should_finish_app")
    private var should_finish_app = AppEnum.ApiBoolean.Undefined

    @SerializedName("favorite")
    var favorite: Int = AppEnum.ApiBoolean.Undefined.rawValue

    fun shouldFinishApp(): Boolean {

        return should_finish_app.isTrue()
    }

    /**
     * 女性顔アイコン
     */
    fun femaleCharaView(
        femaleProfileLayout: RelativeLayout,
        maleProfileLayout: RelativeLayout,
        femaleFaceImage: ImageView,
        nameText: TextView,
        areaAgeText: TextView,
        upperTextView: TextView,
        upperLayout: LinearLayout,
        middleTextView: TextView,
        middleLayout: LinearLayout,
        lowerTextView: TextView,
        lowerLayout: LinearLayout,
        favoriteOffImageView: ImageView,
        favoriteOnImageView: ImageView
    ) {
        val charaEntityIs = chara_info
        // With no character both profile layouts are hidden; if the top-level favorite flag is
        // True the off-view stays visible but disabled, otherwise both favorite views are gone.
        if (charaEntityIs == null) {
            if (favorite == AppEnum.ApiBoolean.True.rawValue) {
                favoriteOffImageView.visibility = View.VISIBLE
                favoriteOffImageView.isEnabled = false
            } else {
                favoriteOffImageView.visibility = View.GONE
                favoriteOnImageView.visibility = View.GONE
            }
            femaleProfileLayout.visibility = View.GONE
            maleProfileLayout.visibility = View.GONE
            return
        }

        // Returns before touching any view when sex is 2, the case maleCharaView handles; calling
        // both methods with the same views lets only one fill them, unless sex is neither 1 nor 2,
        // when both run and the later call's layout stays visible.
        if (charaEntityIs.sex == 2) {
            return
        }
        Timber.v("charaEntityIs${charaEntityIs.toString()}")

        femaleProfileLayout.visibility = View.VISIBLE
        maleProfileLayout.visibility = View.GONE

        // With a character the off-view is always shown and enabled, and only its drawable
        // changes; the on-view is shown just when the character is a favorite.
        if (charaEntityIs.favorite == AppEnum.ApiBoolean.True.rawValue) {
            favoriteOffImageView.isEnabled = true
            favoriteOffImageView.visibility = View.VISIBLE
            favoriteOffImageView.setImageResource(R.drawable.btn_fav_on)
            favoriteOnImageView.visibility = View.VISIBLE
        } else {
            favoriteOffImageView.isEnabled = true
            favoriteOffImageView.visibility = View.VISIBLE
            favoriteOffImageView.setImageResource(R.drawable.btn_fav_off)
            favoriteOnImageView.visibility = View.GONE
        }
        // An empty image URL skips Picasso, so the ImageView keeps whatever it showed before.
        if (charaEntityIs.image.isNotEmpty()) {
            // 画像
            val context = femaleFaceImage.context
            Picasso.with(context)
                .load(charaEntityIs.image)
                .centerCrop()
                .fit()
                .into(femaleFaceImage)
        }
        // Profile lines are set before name and area; each of the three lines is hidden when
        // missing or empty.
        setProfileText(charaEntityIs, upperLayout, upperTextView, middleLayout, middleTextView, lowerLayout, lowerTextView)
        // 名前
        nameText.text = charaEntityIs.name
        // エリア
        areaAgeText.text = charaEntityIs.areaAgeString()
    }

    /**
     * 男性顔アイコン
     */
    fun maleCharaView(
        femaleProfileLayout: RelativeLayout,
        maleProfileLayout: RelativeLayout,
        maleFaceImage: ImageView,
        nameText: TextView,
        areaBustText: TextView,
        upperTextView: TextView,
        upperLayout: LinearLayout,
        middleTextView: TextView,
        middleLayout: LinearLayout,
        lowerTextView: TextView,
        lowerLayout: LinearLayout,
        favoriteOffImageView: ImageView,
        favoriteOnImageView: ImageView
    ) {
        val charaEntityIs = chara_info
        if (charaEntityIs == null) {
            if (favorite == AppEnum.ApiBoolean.True.rawValue) {
                favoriteOffImageView.visibility = View.VISIBLE
                favoriteOffImageView.isEnabled = false
            } else {
                favoriteOffImageView.visibility = View.GONE
                favoriteOnImageView.visibility = View.GONE
            }
            femaleProfileLayout.visibility = View.GONE
            maleProfileLayout.visibility = View.GONE
            return
        }

        // Mirror of femaleCharaView with the sex check reversed, returning on 1, and
        // areaBustString instead of areaAgeString for the second text.
        if (charaEntityIs.sex == 1) {
            return
        }
        Timber.v("charaEntityIs${charaEntityIs.toString()}")

        maleProfileLayout.visibility = View.VISIBLE
        femaleProfileLayout.visibility = View.GONE

        if (charaEntityIs.favorite == AppEnum.ApiBoolean.True.rawValue) {
            favoriteOffImageView.isEnabled = true
            favoriteOffImageView.visibility = View.VISIBLE
            favoriteOffImageView.setImageResource(R.drawable.btn_fav_on)
            favoriteOnImageView.visibility = View.VISIBLE
        } else {
            favoriteOffImageView.isEnabled = true
            favoriteOffImageView.visibility = View.VISIBLE
            favoriteOffImageView.setImageResource(R.drawable.btn_fav_off)
            favoriteOnImageView.visibility = View.GONE
        }
        if (charaEntityIs.image.isNotEmpty()) {
            // 画像
            val context = maleFaceImage.context
            Picasso.with(context)
                .load(charaEntityIs.image)
                .centerCrop()
                .fit()
                .into(maleFaceImage)
        }
        setProfileText(charaEntityIs, upperLayout, upperTextView, middleLayout, middleTextView, lowerLayout, lowerTextView)
        // 名前
        nameText.text = charaEntityIs.name
        // エリア
        areaBustText.text = charaEntityIs.areaBustString()
    }

    /**
     * Treats a null profile, a null line and an empty line alike by hiding that line's layout; the
     * text view is left unchanged then, so old text can remain inside the hidden layout. A null
     * view is simply skipped by the safe calls.
     */
    private fun setProfileText(
        charaInfo: CharaInfoEntity,
        upperLayout: LinearLayout?,
        upperTextView: TextView?,
        middleLayout: LinearLayout?,
        middleTextView: TextView?,
        lowerLayout: LinearLayout?,
        lowerTextView: TextView?) {

        val upperText = charaInfo.profile?.upper
        if (upperText != null && upperText.isNotEmpty()) {
            upperLayout?.visibility = View.VISIBLE
            upperTextView?.text = charaInfo.profile?.upper
        }
        else {
            upperLayout?.visibility = View.GONE
        }
        val middleText = charaInfo.profile?.middle
        if (middleText != null && middleText.isNotEmpty()) {
            middleLayout?.visibility = View.VISIBLE
            middleTextView?.text = charaInfo.profile?.middle
        }
        else {
            middleLayout?.visibility = View.GONE
        }
        val lowerText = charaInfo.profile?.lower
        if (lowerText != null && lowerText.isNotEmpty()) {
            lowerLayout?.visibility = View.VISIBLE
            lowerTextView?.text = charaInfo.profile?.lower
        }
        else {
            lowerLayout?.visibility = View.GONE
        }
    }

    /**
     * トークヘッダーアイコン
     */
    fun headerIcon(context: Context?, view: ImageView?) {
        val fileName: String = this.header_image_filename
        // An empty name resets to bg_profile rather than hiding the view, unlike
        // titleIconImageView.
        if (TextUtils.isEmpty(fileName)) {
            // 指定ドローブルなしのため初期値に戻す
            view?.setImageResource(R.drawable.bg_profile)
            return
        }

        val resources = context?.resources
        // drawableId is null only when the context or its resources are missing; a name with no
        // matching drawable still yields 0 from getIdentifier, and that 0 is passed to
        // setImageResource.
        val drawableId: Int? = if (context != null && resources != null) {
            // 一致するdrawable画像検索
            val id = resources.getIdentifier(fileName, "drawable", context.packageName)
            id
        } else {
            null
        }

        if (drawableId != null && view != null) {
            // 指定ドローブルに差し替える
            view.setImageResource(drawableId)
        }
    }

    /**
     * トークタイトル
     */
    fun titleNameLabel(view: TextView?) {
        val text = this.title_name
        // Only an exactly empty title hides the label; INVISIBLE keeps its space so the
        // surrounding layout does not shift.
        if (text == "") {
            // 非表示
            view?.visibility = View.INVISIBLE
        } else {
            view?.visibility = View.VISIBLE
            view?.text = text
        }
    }

    fun shouldTitleCallIconAnimation(): Boolean {
        // Exact, case-sensitive match on the drawable name.
        return title_image_filename == "icon_call_now4";
    }

    fun shouldTitleHourGlassIconAnimation(): Boolean {
        // True in every case where shouldTitleCallIconAnimation is true, plus one more name.
        return title_image_filename == "icon_call_now4" || title_image_filename == "icon_random";
    }

    /**
     * トークタイトルアイコン
     */
    fun titleIconImageView(context: Context?, view: ImageView?) {
        val fileName: String = this.title_image_filename
        // An empty name hides the icon but keeps its space.
        if (TextUtils.isEmpty(fileName)) {
            // 指定ドローブルなしのため非表示
            view?.visibility = View.INVISIBLE
            return
        }
        view?.visibility = View.VISIBLE

        val resources = context?.resources
        val drawableId: Int? = if (context != null && resources != null) {

            // 一致するdrawable画像検索
            val id = resources.getIdentifier(fileName, "drawable", context.packageName)
            id
        } else {
            null
        }

        if (drawableId != null && view != null) {
            // 指定ドローブルに差し替える
            view.setImageResource(drawableId)
        }
    }

    /**
     * PO表示
     */
    fun poNowView(view: View?) {
        view?.visibility = if (po_now < 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 経過時間
     */
    fun elapsedSecLabel(view: TextView?) {
        view?.visibility = if (elapsed_sec < 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Null when there is no character; otherwise the character's own favorite flag, not the
     * top-level favorite field.
     */
    fun getCharaFavorite(): Int? {
        return chara_info?.favorite
    }

    /**
     * 通話ボタン（左）
     */
    fun leftButton(view: CustomTalkButtonLayout?) {
        // Each slot is reset to VISIBLE first so a view hidden by an earlier response reappears,
        // and the when hides it again where there is no entry. By size: 3 gives left 0, center 1,
        // right 2; 2 gives left 0 and right 1 with center GONE; 1 puts entry 0 in the center only;
        // 0 or more than 3 leaves all three INVISIBLE.
        view?.visibility = View.VISIBLE
        when (btn_info.size) {
            3 -> setButton(view, btn_info[0])
            2 -> setButton(view, btn_info[0])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * 通話ボタン（中）
     */
    fun centerButton(view: CustomTalkButtonLayout?) {
        view?.visibility = View.VISIBLE
        when (btn_info.size) {
            3 -> setButton(view, btn_info[1])
            // GONE rather than INVISIBLE, so the two remaining buttons close the gap.
            2 -> view?.visibility = View.GONE
            1 -> setButton(view, btn_info[0])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * 通話ボタン（右）
     */
    fun rightButton(view: CustomTalkButtonLayout?) {
        view?.visibility = View.VISIBLE
        when (btn_info.size) {
            3 -> setButton(view, btn_info[2])
            2 -> setButton(view, btn_info[1])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * The enabled state comes from the entry's enable flag; setInfo hands the entry to the custom
     * layout.
     */
    private fun setButton(view: CustomTalkButtonLayout?, info: ButtonInfoEntity) {
        view?.visibility = View.VISIBLE
        view?.isEnabled = info.enable.isTrue()
        view?.setInfo(info)
    }

    /**
     * 状態アイコン（左）
     */
    fun leftIcon(view: CustomIconLayout?) {
        // Same slot mapping by size as the call buttons, applied to spy_info.
        view?.visibility = View.VISIBLE
        when (spy_info.size) {
            3 -> setIcon(view, spy_info[0])
            2 -> setIcon(view, spy_info[0])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * 状態アイコン（中）
     */
    fun centerIcon(view: CustomIconLayout?) {
        view?.visibility = View.VISIBLE
        when (spy_info.size) {
            3 -> setIcon(view, spy_info[1])
            2 -> view?.visibility = View.GONE
            1 -> setIcon(view, spy_info[0])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * 状態アイコン（右）
     */
    fun rightIcon(view: CustomIconLayout?) {
        view?.visibility = View.VISIBLE
        when (spy_info.size) {
            3 -> setIcon(view, spy_info[2])
            2 -> setIcon(view, spy_info[1])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    private fun setIcon(view: CustomIconLayout?, info: SpyInfoEntity) {
        view?.visibility = View.VISIBLE
        view?.setInfo(info)
    }

    /**
     * PFボタン（左）
     */
    fun leftPFButton(view: CustomTalkButtonLayout?) {
        // Same slot mapping by size as the call buttons, applied to pf_btn_info.
        view?.visibility = View.VISIBLE
        when (pf_btn_info.size) {
            3 -> setPFButton(view, pf_btn_info[0])
            2 -> setPFButton(view, pf_btn_info[0])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * PFボタン（中）
     */
    fun centerPFButton(view: CustomTalkButtonLayout?) {
        view?.visibility = View.VISIBLE
        when (pf_btn_info.size) {
            3 -> setPFButton(view, pf_btn_info[1])
            2 -> view?.visibility = View.GONE
            1 -> setPFButton(view, pf_btn_info[0])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * PFボタン（右）
     */
    fun rightPFButton(view: CustomTalkButtonLayout?) {
        view?.visibility = View.VISIBLE
        when (pf_btn_info.size) {
            3 -> setPFButton(view, pf_btn_info[2])
            2 -> setPFButton(view, pf_btn_info[1])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * 男性音声ボタン（中央）
     */
    fun centerMaleVoiceButton(view: CustomTalkButtonLayout?) {
        view?.visibility = View.VISIBLE
        // Only a list of exactly one entry is shown; an empty or longer list hides the view.
        when (male_voice_btn_info.size) {
            1 -> setButton(view, male_voice_btn_info[0])
            else -> view?.visibility = View.INVISIBLE
        }
    }

    /**
     * Same steps as setButton, used for the PF slots.
     */
    private fun setPFButton(view: CustomTalkButtonLayout?, info: ButtonInfoEntity) {
        view?.visibility = View.VISIBLE
        view?.isEnabled = info.enable.isTrue()
        view?.setInfo(info)
    }

    /**
     * Fills the object by hand with sample values instead of JSON. Button ids are copied from
     * titles, which changes the passed-in entries themselves. A character is attached only when
     * bg_filename is empty; with a background set, chara_info becomes null and the chara views
     * hide the profile.
     */
    @Suppress("unused")
    fun makeMock(charaInfo: CharaInfoEntity,
                 is_paid: Boolean,
                 bg_filename: String,
                 telop_filename: String,
                 telop_cnt: String,
                 timer_cnt: Int,
                 buttons_before: List<ButtonInfoEntity>,
                 buttons_after: List<ButtonInfoEntity> = listOf(ButtonInfoEntity())): Unit {

        this.header_image_filename = bg_filename
        this.title_image_filename  = telop_filename
        this.title_name            = telop_cnt
        this.elapsed_sec           = timer_cnt.toLong()
        this.btn_info              = buttons_before
        this.btn_info.forEach {
            it.id = it.title
        }
        this.pf_btn_info           = buttons_after
        this.pf_btn_info.forEach {
            it.id = it.title
        }

        if (this.header_image_filename.isEmpty()) {
            this.chara_info        = charaInfo
        } else {
            this.chara_info        = null
        }
        // The sample profile is written to charaInfo even when it was not attached, replacing any
        // profile it had.
        if (is_paid) {
            charaInfo.profile = ProfileEntity()
            charaInfo.profile?.upper = "おもちゃあり"
            charaInfo.profile?.middle = "お相手次第"
            charaInfo.profile?.lower = "乱暴な人が苦手"
        }
    }

    /**
     * Returns null when the response had no character.
     */
    fun getCharaInfo(): CharaInfoEntity? {
        return this.chara_info
    }
}
