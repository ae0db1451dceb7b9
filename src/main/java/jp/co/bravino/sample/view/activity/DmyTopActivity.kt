/*
 * Runs the home dial-pad screen: keypad taps go to the presenter, which writes the number back
 * through setDialNumber and reports messages through showToast. The view binding lives from
 * onCreate to onDestroy. The presenter is created with this view and the navigator, refreshed
 * once, and stopped on destroy.
 */
package jp.co.bravino.sample.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.widget.Toast

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.R
import jp.co.bravino.sample.contract.DmyTopContract
import jp.co.bravino.sample.databinding.ActivityDmyTopBinding
import jp.co.bravino.sample.presenter.DmyTopPresenter
import jp.co.bravino.sample.service.WebRTCService

import timber.log.Timber

class DmyTopActivity : BaseActivity(), DmyTopContract.View {

    companion object {
        /**
         * CLEAR_TASK with NEW_TASK starts a fresh task in which this screen is the only activity.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DmyTopActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) // 以前のバックスタックは消す
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * This is the same as createIntent but adds NO_ANIMATION, so returning here shows no
         * transition.
         */
        fun createBackIntent(content: Context): Intent {
            return Intent(content, DmyTopActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) // 以前のバックスタックは消す
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }

    var presenter: DmyTopContract.Presenter? = null

    private var _binding: ActivityDmyTopBinding? = null
    /**
     * Reading binding outside the onCreate-to-onDestroy window throws, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    override fun setDialNumber(dialNumber: String) {
        binding.textNumber.setText(dialNumber)
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).apply {
            // The toast is placed at the centre, shifted by one unit on each axis.
            setGravity(Gravity.CENTER, 1, 1)
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i(".")

        super.onCreate(savedInstanceState)
        _binding = ActivityDmyTopBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        extractIntent()
        initView()

        // An earlier presenter is stopped before it is replaced; on a fresh instance presenter is
        // still null, so this call does nothing.
        presenter?.stop()
        presenter = DmyTopPresenter(this, getNavigator())
        // refresh is called once the listeners' target exists, so the presenter can push its first
        // state into the view.
        presenter?.refresh()

        binding.apply {
            // Each key sends its own character as a one-character string; for example,
            // buttonAsterisk sends "*" and buttonSharp sends "#".
            buttonOne.setOnClickListener { presenter?.tapDialNumber("1") }
            buttonTwo.setOnClickListener { presenter?.tapDialNumber("2") }
            buttonThree.setOnClickListener { presenter?.tapDialNumber("3") }
            buttonFour.setOnClickListener { presenter?.tapDialNumber("4") }
            buttonFive.setOnClickListener { presenter?.tapDialNumber("5") }
            buttonSix.setOnClickListener { presenter?.tapDialNumber("6") }
            buttonSeven.setOnClickListener { presenter?.tapDialNumber("7") }
            buttonEight.setOnClickListener { presenter?.tapDialNumber("8") }
            buttonNine.setOnClickListener { presenter?.tapDialNumber("9") }
            buttonAsterisk.setOnClickListener { presenter?.tapDialNumber("*") }
            buttonZero.setOnClickListener { presenter?.tapDialNumber("0") }
            buttonSharp.setOnClickListener { presenter?.tapDialNumber("#") }
            buttonDelete.setOnClickListener { presenter?.tapDelete() }
            buttonTalk.setOnClickListener { presenter?.tapTalk() }
            buttonSetting.setOnClickListener { presenter?.tapSetting() }
            buttonPrivacyPolicy.setOnClickListener { presenter?.tapPrivacyPolicy() }
        }

    }

    override fun onResume() {
        Timber.i(".")
        super.onResume()

        // サービスが生きていたらスキップ
        if (WebRTCService.isRunning(MyApplication.instance, true)) {
            Timber.w("service is already launched")
            return
        }

    }

    override fun onDestroy() {
        Timber.i(".")
        super.onDestroy()

        // From here on, binding throws, so nothing after this point may touch the views.
        _binding = null

        presenter?.stop()
    }

    private fun initView() {
        // The span runs from 0 to the text length with no flags, so the whole privacy-policy label
        // is underlined.
        val text = SpannableString(getString(R.string.privacy_policy)).apply {
            setSpan(
                UnderlineSpan(),
                0,
                this.length,
                0,
            )
        }
        binding.buttonPrivacyPolicy.setText(text)
    }

    private fun extractIntent() {

    }

}
