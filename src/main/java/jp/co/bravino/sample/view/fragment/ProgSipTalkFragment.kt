/*
 * Runs the in-call talk screen: it inflates a layout that holds a female and a male profile
 * section, sends taps on its buttons to an OnViewEvent listener, and lets a presenter push display
 * state, talk info, elapsed time, speaker state and favorite state into the views. The listener
 * comes from the hosting activity in onActivityCreated, and setTapEventCallBack can replace it.
 * Bindings exist from onCreateView until onDestroy, so every view-setting method must be called in
 * that window. Two busy flags stop repeated setDisplay calls from rebuilding animations that are
 * already running.
 */
package jp.co.bravino.sample.view.fragment

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import jp.co.bravino.sample.R
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.contract.ProgSipTalkContract
import jp.co.bravino.sample.databinding.ActivityProgSipTalkBinding
import jp.co.bravino.sample.databinding.FemaleProfileBinding
import jp.co.bravino.sample.databinding.MaleProfileBinding
import jp.co.bravino.sample.model.DisplayInfoEntity
import jp.co.bravino.sample.model.TalkInfoEntity
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class ProgSipTalkFragment: BaseFragment(), ProgSipTalkContract.View {
    private var _binding: ActivityProgSipTalkBinding? = null
    /**
     * The getter uses !!, so any access before onCreateView or after onDestroy throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var _femaleProfileBinding: FemaleProfileBinding? = null
    /**
     * Wraps the included female profile views found inside the main binding's root, so it shares
     * that root's lifetime.
     */
    private val femaleProfileBinding get() = _femaleProfileBinding!!

    private var _maleProfileBinding: MaleProfileBinding? = null
    private val maleProfileBinding get() = _maleProfileBinding!!

    /**
     * Stays null until onActivityCreated or setTapEventCallBack sets it; every call site uses ?.,
     * so taps made while it is null are dropped.
     */
    private var onViewEvent: OnViewEvent? = null
    /**
     * Set when setDisplay starts the call icon animation and cleared when setDisplay turns it off,
     * so a repeated "animate" state does not build a second AnimationDrawable.
     */
    private var callAnimationIsBusy = false
    /**
     * Same guard for the hourglass animation, paired with iconHourGlass visibility.
     */
    private var hourGlassAnimationIsBusy = false

    interface OnViewEvent {
        fun onInitView(fragment: ProgSipTalkFragment)
        fun tapAnyButton(btnId: String)
        fun tapSpeaker()
        fun tapEnd()
        fun tapPoint()
        fun tapFavoriteButton()
    }

    companion object {
        val TAG: String = ProgSipTalkFragment::class.java.simpleName

        fun createInstance(): ProgSipTalkFragment {
            return ProgSipTalkFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.i(".")
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        _binding = ActivityProgSipTalkBinding.inflate(inflater, container, false)
        // bind() wraps views that already exist in the inflated tree rather than inflating new
        // ones, so the profile layouts must be present in the main layout.
        _femaleProfileBinding = FemaleProfileBinding.bind(
            binding.root.findViewById(R.id.female_profile_layout)
        )
        _maleProfileBinding = MaleProfileBinding.bind(
                binding.root.findViewById(R.id.male_profile_layout)
        )
        return binding.root
    }

    /**
     * Order matters: initView disables viewPoint and shows the lock screen first, then the host
     * gets onInitView with views ready, and only then are the click listeners wired.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Timber.d(".")
        super.onActivityCreated(savedInstanceState)

        initView()

        // as? yields null when the activity does not implement OnViewEvent, which leaves every tap
        // a no-op until setTapEventCallBack is called.
        onViewEvent = activity as? OnViewEvent
        onViewEvent?.onInitView(this)

        // btnId is read when the tap happens, not when the listener is registered, so any later
        // change to a layout's btnId is what gets reported.
        binding.leftButtonLayout.setOnClickListener {
            val btnId = binding.leftButtonLayout.btnId
            onViewEvent?.tapAnyButton(btnId)
        }

        binding.centerButtonLayout.setOnClickListener {
            val btnId = binding.centerButtonLayout.btnId
            onViewEvent?.tapAnyButton(btnId)
        }

        binding.rightButtonLayout.setOnClickListener {
            val btnId = binding.rightButtonLayout.btnId
            onViewEvent?.tapAnyButton(btnId)
        }

        binding.leftPfButtonLayout.setOnClickListener {
            val btnId = binding.leftPfButtonLayout.btnId
            onViewEvent?.tapAnyButton(btnId)
        }

        binding.centerPfButtonLayout.setOnClickListener {
            val btnId = binding.centerPfButtonLayout.btnId
            onViewEvent?.tapAnyButton(btnId)
        }

        binding.rightPfButtonLayout.setOnClickListener {
            val btnId = binding.rightPfButtonLayout.btnId
            onViewEvent?.tapAnyButton(btnId)
        }

        binding.buttonSpeaker.setOnClickListener {
            onViewEvent?.tapSpeaker()
        }

        binding.buttonEnd.setOnClickListener {
            onViewEvent?.tapEnd()
        }

        // viewPoint and pointPurchaseButton both lead to the same tapPoint callback.
        binding.viewPoint.setOnClickListener {
            onViewEvent?.tapPoint()
        }

        binding.pointPurchaseButton.setOnClickListener {
            onViewEvent?.tapPoint()
        }

        binding.favoriteOffImageView.setOnClickListener {
            onViewEvent?.tapFavoriteButton()
        }

        binding.centerMaleVoiceButtonLayout.setOnClickListener {
            val btnId = binding.centerMaleVoiceButtonLayout.btnId
            onViewEvent?.tapAnyButton(btnId)
        }
    }

    /**
     * Drops the bindings and the listener together, so later presenter calls into view setters
     * would hit the !! getters.
     */
    override fun onDestroy() {
        Timber.d(".")
        super.onDestroy()
        _binding = null
        onViewEvent = null
        _femaleProfileBinding = null
        _maleProfileBinding = null
    }

    override fun setScreenSize() {
        // The cast throws if the fragment has no context, so this must run while attached.
        val display = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        // getRealSize includes system bars, which is why the status bar height is subtracted next.
        display.getRealSize(size)

        val statusBarHeight = getStatusBarHeight()
        // Both heights are in pixels, so the status bar is taken off before converting to dp.
        val displayHeight = px2dp(size.y - statusBarHeight, requireContext())
        val referenceHeight = 630
        val displayHeightAfterRemoveMargin = 600

        Timber.d("displayHeight = " + displayHeight)
        Timber.d("statusBarHeight = " + statusBarHeight)
        Timber.d("referenceHeight = " + referenceHeight)
        Timber.d("displayHeightAfterRemoveMargin = " + displayHeightAfterRemoveMargin)

        // Two tiers: below 630 dp the point view loses its side and bottom margins; at 600 dp or
        // less the status image, status text, timer, end button and main buttons are also shrunk.
        // Example: 1920 px real height, 72 px status bar, density 3.0 gives 616 dp, so only the
        // margin change applies.
        if (displayHeight < referenceHeight) {
            Timber.d("displayHeight < referenceHeight")

            // displayHeight < referenceHeight 時の調整
            val params = binding.viewPoint.layoutParams as? ViewGroup.MarginLayoutParams
            // Keeps only the top margin and zeroes left, right and bottom.
            params?.setMargins(0, params.topMargin, 0, 0)
            binding.viewPoint.layoutParams = params

            // The else branch also covers exactly 600 dp.
            if (displayHeightAfterRemoveMargin < displayHeight) {
                Timber.d("displayHeightAfterRemoveMargin < displayHeight < referenceHeight")
            } else {
                Timber.d("displayHeight < displayHeightAfterRemoveMargin")
                // displayHeight < displayHeightAfterRemoveMargin
                val imageParams = binding.imageStatus.layoutParams as? ViewGroup.MarginLayoutParams
                imageParams?.height = dp2px(70f, requireContext())
                imageParams?.width = dp2px(70f, requireContext())
                binding.imageStatus.layoutParams = imageParams

                val textParams = binding.textStatus.layoutParams as? ViewGroup.MarginLayoutParams
                textParams?.height = dp2px(36f, requireContext())
                // setTextSize and textSize both take sp values here.
                binding.textStatus.setTextSize(14f)
                binding.textStatus.layoutParams = textParams

                binding.textTimer.textSize = 60f

                val endButtonParams = binding.buttonEnd.layoutParams as? ViewGroup.MarginLayoutParams
                endButtonParams?.height = dp2px(60f, requireContext())
                endButtonParams?.width = dp2px(60f, requireContext())
                binding.buttonEnd.layoutParams = endButtonParams

                binding.centerButtonLayout.makeButtonSmaller()
                binding.leftButtonLayout.makeButtonSmaller()
                binding.rightButtonLayout.makeButtonSmaller()
            }
        } else {
            Timber.d("displayHeight is enough")
        }
    }

    /**
     * Each DisplayInfoEntity method is given the views it configures; both profile calls receive
     * both profile layouts and both favorite views.
     */
    override fun setDisplay(info: DisplayInfoEntity) {
        info.femaleCharaView(
            femaleProfileBinding.femaleProfileLayout,
            maleProfileBinding.maleProfileLayout,
            femaleProfileBinding.femaleImageFace,
            femaleProfileBinding.textNameFemale,
            femaleProfileBinding.textAreaAgeFemale,
            femaleProfileBinding.upperTextViewFemale,
            femaleProfileBinding.upperLayoutFemale,
            femaleProfileBinding.middleTextViewFemale,
            femaleProfileBinding.middleLayoutFemale,
            femaleProfileBinding.lowerTextViewFemale,
            femaleProfileBinding.lowerLayoutFemale,
            binding.favoriteOffImageView,
            binding.favoriteOnImageView
        )

        info.maleCharaView(
            femaleProfileBinding.femaleProfileLayout,
            maleProfileBinding.maleProfileLayout,
            maleProfileBinding.maleImageFace,
            maleProfileBinding.textNameMale,
            maleProfileBinding.textAreaBustMale,
            maleProfileBinding.upperTextViewMale,
            maleProfileBinding.upperLayoutMale,
            maleProfileBinding.middleTextViewMale,
            maleProfileBinding.middleLayoutMale,
            maleProfileBinding.lowerTextViewMale,
            maleProfileBinding.lowerLayoutMale,
            binding.favoriteOffImageView,
            binding.favoriteOnImageView
        )

        info.headerIcon(context, binding.imageRandomWait)
        info.titleNameLabel(binding.textStatus)
        info.titleIconImageView(context, binding.imageStatus)
        info.poNowView(binding.viewPoint)
        info.elapsedSecLabel(binding.textTimer)
        info.leftButton(binding.leftButtonLayout)
        info.centerButton(binding.centerButtonLayout)
        info.rightButton(binding.rightButtonLayout)
        info.leftIcon(binding.leftIconLayout)
        info.centerIcon(binding.centerIconLayout)
        info.rightIcon(binding.rightIconLayout)
        info.leftPFButton(binding.leftPfButtonLayout)
        info.centerPFButton(binding.centerPfButtonLayout)
        info.rightPFButton(binding.rightPfButtonLayout)
        info.centerMaleVoiceButton(binding.centerMaleVoiceButtonLayout)
        // Turning the animation off clears imageStatus's background and resets the flag, so the
        // next "animate" state builds a fresh animation.
        if (info.shouldTitleCallIconAnimation()) {
            if (callAnimationIsBusy) {
                Timber.d("callAnimationIsBusy is true")
            } else {
                callAnimationIsBusy = true
                setCallAnimation()
            }
        } else {
            callAnimationIsBusy = false
            binding.imageStatus.background = null
        }
        // Turning it off hides the icon but leaves its animated background attached.
        if (info.shouldTitleHourGlassIconAnimation()) {
            if (hourGlassAnimationIsBusy) {
                Timber.d("hourGlassAnimationIsBusy is true")
            } else {
                hourGlassAnimationIsBusy = true
                binding.iconHourGlass.visibility = View.VISIBLE
                setHourGlassAnimation()
            }
        } else {
            binding.iconHourGlass.visibility = View.GONE
            hourGlassAnimationIsBusy = false
        }
    }

    override fun setTalkInfo(info: TalkInfoEntity) {
        info.poNowButton(binding.viewPoint)
        info.poNowLabel(binding.textPoint)
        info.pointNoticeViews(
            binding.pointFukidashiImageView,
            binding.pointPurchaseButton,
            binding.pointBackgroundImageView)
    }

    override fun setElapsedTime(elapsedMillis: Long) {
        val resolution = 1000 // ms
        // Rounds up to a whole second: 1001 ms gives ceil(1.001) = 2, so 2000 ms; -1500 ms gives
        // -1000, which the clamp below turns into 0.
        var elapsedTime = ((ceil(elapsedMillis / resolution.toDouble())).toInt() * resolution).toLong()
        if (elapsedTime < 0) {
            elapsedTime = 0
        }
        // Example: 3725000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as " 1:02:05";
        // 65000 ms shows " 1:05", because %2d pads the leading field with a space.
        val hours = TimeUnit.MILLISECONDS.toHours(elapsedTime)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(elapsedTime) % TimeUnit.HOURS.toMinutes(1)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(elapsedTime) % TimeUnit.MINUTES.toSeconds(1)
        val time = if (hours > 0) {
            String.format("%2d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%2d:%02d", minutes, seconds)
        }
        binding.textTimer.text = time
    }

    /**
     * The SpeakerLayout value supplies the icon, label text and label color in one step, so all
     * three always change together.
     */
    override fun setSpeakerButton(enabled: Boolean, type: AppEnum.SpeakerLayout) {
        binding.buttonSpeaker.isEnabled = enabled
        binding.buttonSpeaker.setImageResource(type.image)
        binding.buttonSpeakerTextView.text = type.titleText
        binding.buttonSpeakerTextView.setTextColor(type.titleColor)
    }

    /**
     * Overrides whatever listener was taken from the activity in onActivityCreated.
     */
    override fun setTapEventCallBack(callBack: OnViewEvent) {
        onViewEvent = callBack
    }

    /**
     * lockscreenLayout serves as the busy indicator; initView shows it until the presenter hides
     * it.
     */
    override fun setIndicator(isVisible: Boolean) {
        binding.lockscreenLayout.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only ApiBoolean.True's raw value counts as a favorite; any other number shows the off state.
     * INVISIBLE keeps the on-image's space in the layout.
     */
    override fun changeFavoriteView(favorite: Int) {
        if (favorite == AppEnum.ApiBoolean.True.rawValue) {
            binding.favoriteOffImageView.setImageResource(R.drawable.btn_fav_on)
            binding.favoriteOnImageView.visibility = View.VISIBLE
        } else {
            binding.favoriteOffImageView.setImageResource(R.drawable.btn_fav_off)
            binding.favoriteOnImageView.visibility = View.INVISIBLE
        }
    }

    private fun initView() {
        binding.viewPoint.isEnabled = false
        binding.lockscreenLayout.visibility = View.VISIBLE
    }

    /**
     * Loops four frames of 300 ms in the order 4, 1, 2, 3, a 1.2 s cycle, as imageStatus's
     * background; !! throws if a drawable fails to load.
     */
    private fun setCallAnimation() {
        val aniDrawable = AnimationDrawable()
        val f4: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_call_now4)
        val f1: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_call_now1)
        val f2: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_call_now2)
        val f3: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_call_now3)
        aniDrawable.addFrame(f4!!, 300)
        aniDrawable.addFrame(f1!!, 300)
        aniDrawable.addFrame(f2!!, 300)
        aniDrawable.addFrame(f3!!, 300)
        aniDrawable.isOneShot = false
        binding.imageStatus.background = aniDrawable
        aniDrawable.start()
    }

    /**
     * Loops four 1000 ms frames, a 4 s cycle, as iconHourGlass's background.
     */
    private fun setHourGlassAnimation() {
        val aniDrawable = AnimationDrawable()
        val d1: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_hourglass1)
        val d2: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_hourglass2)
        val d3: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_hourglass3)
        val d4: Drawable? = AppCompatResources.getDrawable(requireContext(), R.drawable.icon_hourglass4)
        aniDrawable.addFrame(d1!!, 1000)
        aniDrawable.addFrame(d2!!, 1000)
        aniDrawable.addFrame(d3!!, 1000)
        aniDrawable.addFrame(d4!!, 1000)
        aniDrawable.isOneShot = false
        binding.iconHourGlass.background = aniDrawable
        aniDrawable.start()
    }

    /**
     * applyDimension multiplies by density and toInt truncates: 70 dp at density 2.625 is 183.75,
     * giving 183 px.
     */
    private fun dp2px(dp: Float, context: Context): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /**
     * Divides by density without rounding: 1848 px at 3.0 gives 616.0 dp.
     */
    private fun px2dp(px: Int, context: Context): Float {
        val scale = context.resources.displayMetrics.density
        return px / scale
    }

    /**
     * The top of the visible window frame is taken as the status bar height in pixels; with no
     * activity the Rect stays at zero and 0 is returned.
     */
    private fun getStatusBarHeight(): Int {
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        return rect.top
    }

}
