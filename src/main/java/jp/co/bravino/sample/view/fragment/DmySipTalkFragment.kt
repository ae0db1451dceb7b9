/*
 * A fragment shows a dummy call screen, passes button taps to its host activity and takes display
 * updates through the contract's View methods. The host activity must implement OnViewEvent; it is
 * looked up in onActivityCreated and receives the fragment through onInitView. The incoming or
 * talking state is kept only in the answer button layout's visibility: showTalkView hides that
 * layout and isIncoming reads it, so the end button means decline before answering and end after.
 * The binding exists from onCreateView until onDestroy.
 */
package jp.co.bravino.sample.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.concurrent.TimeUnit

import jp.co.bravino.sample.R
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.contract.DmySipTalkContract
import jp.co.bravino.sample.databinding.ActivityDmySipBinding

import kotlin.math.ceil

import timber.log.Timber

/**
 * 架空SIP通話用ダミー画面
 *
 * */
class DmySipTalkFragment : BaseFragment(), DmySipTalkContract.View {
    // Activity へのイベント通知
    interface OnViewEvent {
        fun onInitView(fragment: DmySipTalkFragment)
        fun tapDecline()
        fun tapEnd()
        fun tapAnswer()
        fun tapSpeaker()
    }

    // ===== 定数
    companion object {
        val TAG: String = DmySipTalkFragment::class.java.simpleName

        /**
         * インスタンス化
         */
        fun createInstance(): DmySipTalkFragment =
            DmySipTalkFragment()
    }

    private var _binding: ActivityDmySipBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroy, so the contract's View methods
     * must only be called inside that span.
     */
    private val binding get() = _binding!!

    private var onViewEvent: OnViewEvent? = null

    // Override
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.i(".")
        _binding = ActivityDmySipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        Timber.d(".")
        super.onDestroy()
        // Clearing both fields drops the fragment's references to the views and to the activity.
        _binding = null
        onViewEvent = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Timber.d(".")
        super.onActivityCreated(savedInstanceState)
        // If the activity does not implement OnViewEvent, this is null and every tap is silently
        // ignored.
        onViewEvent = activity as? OnViewEvent
        onViewEvent?.onInitView(this)

        binding.buttonEnd.setOnClickListener {
            Timber.d(".")
            // Chooses decline while the answer button is still showing, and end once showTalkView
            // has hidden it.
            if (isIncoming()) {
                onViewEvent?.tapDecline()
            } else {
                onViewEvent?.tapEnd()
            }
        }
        binding.buttonAnswer.setOnClickListener {
            Timber.d(".")
            onViewEvent?.tapAnswer()
        }

        binding.buttonSpeakerLayout.setOnClickListener {
            Timber.d(".")
            onViewEvent?.tapSpeaker()
        }
    }

    /**
     * Only hides the timer; the answer layout keeps its visibility from the layout file, which is
     * what makes isIncoming return true.
     */
    override fun showIncomingView() {
        binding.textTimer.visibility = View.GONE
    }

    override fun showTalkView() {
        binding.imageCallCircle.setImageResource(R.drawable.dmy_bg_circle_01)
        binding.textTimer.visibility = View.VISIBLE
        binding.buttonAnswerLayout.visibility = View.GONE
        binding.buttonSpeakerLayout.visibility = View.VISIBLE
    }

    override fun setTalkState(text: String) {
        setTalkStateLabel(text)
    }

    override fun setElapsedTime(elapsedMillis: Long) {
        setElapsedTimeLabel(elapsedMillis)
    }

    /**
     * The type supplies the icon, the label text and the label color together.
     */
    override fun setSpeakerButton(enabled: Boolean, type: AppEnum.SpeakerLayout) {
        binding.buttonSpeaker.isEnabled = enabled
        binding.buttonSpeaker.setImageResource(type.image)
        binding.buttonSpeakerTextView.text = type.titleText
        binding.buttonSpeakerTextView.setTextColor(type.titleColor)
    }

    private fun setTalkStateLabel(text: String) {
        binding.textStatus.text = text
    }

    private fun setElapsedTimeLabel(millisUntilFinished: Long) {
        // Rounds up to whole seconds, so 1500 ms shows as 2 s. For -1500 ms, ceil gives -1, which
        // is -1000 ms, and the clamp below turns it into 0.
        val secUntilFinished = ceil(millisUntilFinished.toDouble() / 1000).toInt()
        var elapsedTime = (secUntilFinished * 1000).toLong()
        if (elapsedTime < 0) {
            elapsedTime = 0
        }
        val elapsedHour = TimeUnit.MILLISECONDS.toHours(elapsedTime)
        val elapsedMin = (TimeUnit.MILLISECONDS.toMinutes(elapsedTime)
                % TimeUnit.HOURS.toMinutes(1))
        val elapsedSec = (TimeUnit.MILLISECONDS.toSeconds(elapsedTime)
                % TimeUnit.MINUTES.toSeconds(1))

        val text: String
        // Hours appear only when they are non-zero. For example, 3,725,000 ms is 1 h 2 min 5 s,
        // shown as "01:02:05", while 125,000 ms is shown as "02:05".
        if (elapsedHour > 0) {
            text = String.format("%02d:%02d:%02d", elapsedHour, elapsedMin, elapsedSec)
        } else {
            text = String.format("%02d:%02d", elapsedMin, elapsedSec)
        }
        binding.textTimer.text = text
    }

    /**
     * The state is read from the view itself rather than stored in a field, so it follows whatever
     * visibility was last set.
     */
    private fun isIncoming(): Boolean {
        return binding.buttonAnswerLayout.visibility == View.VISIBLE
    }
}
