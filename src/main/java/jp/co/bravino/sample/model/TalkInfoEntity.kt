/*
 * Gson-mapped talk info with point balance and alert settings, plus helpers that write that state
 * into Android views, skipping any null view.
 */
package jp.co.bravino.sample.model

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.bravino.sample.R
import jp.co.bravino.sample.common.AppEnum

class TalkInfoEntity : ResultEntity(), Serializable {
    @SerializedName("po_alert_sec")
    var po_alert_sec: Int = 0

    @SerializedName("crdt_enabled")
    var crdt_enabled = AppEnum.ApiBoolean.Undefined

    @SerializedName("po_alert")
    var po_alert = AppEnum.ApiBoolean.Undefined

    @SerializedName("po_now")
    var po_now: Long = LONG_NOT_INITIALIZED

    fun poNowLabel(view: TextView?) {
        when {
            // Negative balances show as 0 pt; otherwise the default locale adds grouping, so
            // 1234567 becomes 1,234,567 pt.
            po_now < 0L -> view?.text = "0 pt"
            else -> view?.text = "%,d pt".format(po_now)
        }
    }

    fun poNowButton(view: View?) {
        view?.isEnabled = crdt_enabled.isTrue()
    }

    fun pointNoticeViews(pointFukidashiView: ImageView?, pointPurchaseButton: Button?, pointBackgroundView: ImageView?) {
        val shouldShow = crdt_enabled.isTrue()

        pointBackgroundView?.setImageResource(R.drawable.bg_point)
        // INVISIBLE keeps the layout space, so surrounding views stay put when points are
        // disabled.
        pointPurchaseButton?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        pointFukidashiView?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
    }
}
