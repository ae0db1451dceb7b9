/*
 * Shows the top screen with the app version and passes the launch intent's start-up type and ccid
 * to a new presenter, which refreshes with them. The Return button goes to the presenter, and the
 * Reset button clears preferences and restarts through the splash screen. Each resume asks
 * WebRTCService whether it is running. Touch events reach a gesture detector only after
 * setDebugMode has created it.
 */
package jp.co.bravino.sample.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View.VISIBLE

import androidx.core.view.GestureDetectorCompat

import jp.co.bravino.eslib.EsBuildUtil
import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.common.DebugGestureListener
import jp.co.bravino.sample.common.MyUtil
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.contract.ProgTopContract
import jp.co.bravino.sample.databinding.ActivityProgTopBinding
import jp.co.bravino.sample.presenter.ProgTopPresenter
import jp.co.bravino.sample.service.WebRTCService

import timber.log.Timber

class ProgTopActivity : BaseActivity(), ProgTopContract.View {
  private var _binding: ActivityProgTopBinding? = null
  /**
   * Valid only between onCreate and onDestroy; reading it outside that window throws a
   * NullPointerException.
   */
  private val binding get() = _binding!!

  private var presenter: ProgTopContract.Presenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    Timber.i(".")
    super.onCreate(savedInstanceState)
    _binding = ActivityProgTopBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.textVersion.text = "version ${EsBuildUtil.getAppVersion(this)}"

    // Runs after the binding is set, because start creates a presenter that refreshes right away.
    start(intent)

    binding.buttonReturn.setOnClickListener { presenter?.tapReturn() }
    binding.buttonReset.setOnClickListener {
      // Clears all stored preferences, then opens the splash screen's restart intent and closes
      // this screen.
      Prefs.get(this).clear()
      startActivity(SplashActivity.createRestartIntent(this))
      finish()
    }
  }

  override fun onResume() {
    Timber.i(".")
    super.onResume()
    // Here the result only produces a warning log.
    if (WebRTCService.isRunning(MyApplication.instance, autoRestartActivity = true)) {
      Timber.w("service is already launched")
    }
  }

  override fun onNewIntent(intent: Intent?) {
    Timber.i(".")
    super.onNewIntent(intent)
    // Stores the new intent so later getIntent calls return it.
    setIntent(intent)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    Timber.d(".")
    super.onWindowFocusChanged(hasFocus)
  }

  override fun onDestroy() {
    Timber.i(".")
    super.onDestroy()
    _binding = null
    presenter?.stop()
    gestureDetectorCompat = null
  }

  private var gestureDetectorCompat: GestureDetectorCompat? = null
  /**
   * The detector is null unless setDebugMode ran; in either case super still receives every event.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    gestureDetectorCompat?.onTouchEvent(event)
    return super.onTouchEvent(event)
  }


  /**
   * 開始処理
   * @param intent 起動Intent
   */
  private fun start(intent: Intent?) {
    // A missing or wrongly typed extra falls back to Undefined, and a missing ccid gives null.
    val startUpType = (intent?.getSerializableExtra(START_UP_TYPE) as? AppEnum.StartUpType) ?: AppEnum.StartUpType.Undefined
    val ccid = intent?.getSerializableExtra(CCID) as? String
    // The extras are removed so later reads of this same Intent object do not see them again.
    intent?.removeExtra(START_UP_TYPE)
    intent?.removeExtra(CCID)
    Timber.i("startUpType=$startUpType${", ccid=$ccid"}")

    // Any earlier presenter is stopped before it is replaced, so only one stays active.
    presenter?.stop()
    presenter = ProgTopPresenter(this, navigator).also {
      it.refresh(ccid, startUpType)
    }
  }

  // DEBUG
  private fun setDebugMode() {
    binding.buttonReset.visibility = VISIBLE
    binding.currentDomainTextView.visibility = VISIBLE
    val scheme = MyUtil.apiProtocol(this)
    val domain = MyUtil.apiDomain(this)
    val progDomain = MyUtil.progDomain(this, domain)
    binding.currentDomainTextView.text = String.format("API: %s://%s\n番組: %s://%s",
      scheme, domain, scheme, progDomain
    )
    // ジェスチャーイベントの作成(ダブルタップを検知させる為)
    val listener = DebugGestureListener(object : DebugGestureListener.Event {
      override fun onShowDebugView() {
        startActivity(DebugActivity.createIntent(this@ProgTopActivity))
        finish()
      }
    })
    // The listener is also the double-tap listener, and its onShowDebugView opens DebugActivity
    // and finishes this screen.
    gestureDetectorCompat = GestureDetectorCompat(this, listener)
    gestureDetectorCompat?.setIsLongpressEnabled(true) // 長押しON
    gestureDetectorCompat?.setOnDoubleTapListener(listener)
  }

  companion object {
    private const val START_UP_TYPE = "startUpType"
    private const val CCID = "ccid"

    /**
     * This Activity starting by StartUpType and ccid
     */
    fun createIntent(content: Context, startUpType: AppEnum.StartUpType, ccid: String?): Intent {
      return Intent(content, ProgTopActivity::class.java).also {
        it.putExtra(START_UP_TYPE, startUpType)
        it.putExtra(CCID, ccid)
        // Used together with NEW_TASK, CLEAR_TASK empties the existing task so this activity
        // becomes its root.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
    }

    /**
     * ReturnWebSiteでこのアクティビティを起動するIntent
     */
    fun createBackIntent(content: Context): Intent {
      return Intent(content, ProgTopActivity::class.java).also {
        // No ccid is put in this intent, so start reads a null ccid.
        it.putExtra(START_UP_TYPE, AppEnum.StartUpType.ReturnWebSite)
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
      }
    }
  }
}
