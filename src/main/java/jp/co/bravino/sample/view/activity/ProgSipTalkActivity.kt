/*
 * Runs the call screen around a ProgSipTalkFragment, forwarding the fragment's button taps and the
 * hardware Back key to a presenter created in onCreate. When the fragment calls onInitView, the
 * activity hands the fragment to the presenter as its view, registers a headset plug receiver and
 * binds to WebRTCService. Once connected, it checks that the service is alive and that the
 * permission dialog result is true, then starts the presenter with the service. Otherwise it stops
 * the service and finishes. onDestroy undoes the binding, the presenter and the receiver.
 */
package jp.co.bravino.sample.view.activity

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.WindowManager

import jp.co.bravino.sample.common.HeadsetEventReceiver
import jp.co.bravino.sample.contract.ProgSipTalkContract
import jp.co.bravino.sample.presenter.ProgSipTalkPresenter
import jp.co.bravino.sample.service.WebRTCService
import jp.co.bravino.sample.view.fragment.ProgSipTalkFragment

import timber.log.Timber

class ProgSipTalkActivity : BaseActivity(), ProgSipTalkFragment.OnViewEvent {

  /**
   * Stays null until the service connects, so earlier log lines print null here.
   */
  private var logId: String? = null

  private var presenter: ProgSipTalkContract.Presenter? = null

  private val connection = object : ServiceConnection {
    /** サービスが開始されたら **/
    override fun onServiceConnected(component: ComponentName, bind: IBinder) {
      Timber.i("onWebRTCServiceConnected $bind")
      // The safe cast yields null for any binder that is not the local binder type, and that case
      // stops the service and closes the screen.
      val service = (bind as? WebRTCService.WebRTCServiceLocalBinder)?.service

      // nullチェック
      if (service == null) {
        WebRTCService.stopService(this@ProgSipTalkActivity)
        finish()
        return
      }

      logId = service.logId

      // 既にサービスが終わっている場合はアクティビティも閉じる
      if (!service.isAlive) {
        Timber.w("{$logId} service is dead")
        // finish()前に呼ぶ
        WebRTCService.stopService(this@ProgSipTalkActivity)
        this@ProgSipTalkActivity.finish()
        return
      }
      // Liveness is checked again inside the callback because the service can die while the dialog
      // is open; a false result also opens the device settings before stopping.
      val disposable = showPermissionDialog().subscribe { runTime ->
        // サービスが生きてる場合のみ処理する
        if (runTime && service.isAlive) {
          // 開始
          presenter?.start(service)
        } else {
          // 設定画面へ
          if (!runTime) navigator.showDeviceSetting()
          WebRTCService.stopService(this@ProgSipTalkActivity)
          finish()
        }
      }
      subscribe(disposable)
    }

    /** サービスが終了されたら **/
    override fun onServiceDisconnected(component: ComponentName) {
      Timber.i("onWebRTCServiceDisconnected")
      this@ProgSipTalkActivity.finish()
    }

    /** サービスが停止されたら **/
    override fun onBindingDied(component: ComponentName) {
      Timber.i("onWebRTCServiceBindingDied")
      this@ProgSipTalkActivity.finish()
    }
  }

  /** ハードコントローラーのBackキーイベント **/
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = when (keyCode) {
    // Back ends the call through the presenter and does not call super, so the base class's own
    // onKeyDown handling for Back is skipped.
    KeyEvent.KEYCODE_BACK -> {
      presenter?.tapTalkEnd()
      false
    }
    else -> {
      super.onKeyDown(keyCode, event)
    }
  }

  /** 画面の作成 **/
  override fun onCreate(savedInstanceState: Bundle?) {
    Timber.d("{$logId}")
    super.onCreate(savedInstanceState)
    initWindow()
    // The presenter exists before the fragment is added, so the fragment's later onInitView call
    // can hand its view to it.
    presenter = ProgSipTalkPresenter(navigator)
    // After recreation the fragment manager restores the fragment under its tag, so adding another
    // would stack a duplicate.
    if (existsTalkFragment()) {
      Timber.d("{$logId} exists fragment")
    } else {
      Timber.d("{$logId} add fragment")
      // If the commit throws IllegalStateException, the exception is only logged and the screen
      // shows no fragment.
      try {
        supportFragmentManager.beginTransaction()
          .replace(android.R.id.content, ProgSipTalkFragment.createInstance(), ProgSipTalkFragment.TAG)
          .commitAllowingStateLoss()
      } catch (e: IllegalStateException) {
        Timber.w("{$logId} {$e}")
      }
    }
  }

  /** フォーカスの状態が変化したら **/
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    Timber.d(".")
    super.onWindowFocusChanged(hasFocus)
    presenter?.onWindowFocusChanged()
  }

  /** 画面の破棄 **/
  override fun onDestroy() {
    Timber.d("{$logId}")
    super.onDestroy()
    // Only a connection that onInitView bound can be unbound.
    if (isBound) unbindService(connection)
    // Nulling the presenter turns any later presenter?. call from a stray callback into a no-op.
    presenter?.stop()
    presenter = null
    // The receiver is registered only in onInitView, so it is null if the fragment never called
    // it.
    receiver?.let {
      unregisterReceiver(it)
      receiver = null
    }
  }

  /** 通話Fragmentが存在するか確認 **/
  private fun existsTalkFragment(): Boolean = supportFragmentManager.findFragmentByTag(ProgSipTalkFragment.TAG) != null

  /** 画面の部分設定 **/
  private fun initWindow() {
    // API 27 and above use the activity's lock-screen methods; older versions use the equivalent
    // window flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setShowWhenLocked(true)
      setTurnScreenOn(true)
      (getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.requestDismissKeyguard(this, null)
    } else {
      window.addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            // 画面ロックを解除
            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
      )
    }
  }

  /****************************************************************************************************
   * イヤホンのイベント
   ***************************************************************************************************/
  /** ヘッドフォンの状態を確認するためのレシーバー **/
  private var receiver: HeadsetEventReceiver? = null

  /** onInitView has bound the service connection **/
  private var isBound = false

  /****************************************************************************************************
   * 以下は個別処理
   ***************************************************************************************************/
  /** 画面の初期化と開始 **/
  override fun onInitView(fragment: ProgSipTalkFragment) {
    Timber.i("{$logId}")
    // The view is set before binding so the presenter has it when start(service) runs.
    presenter?.setView(fragment)
    // イヤホンの状態のレシーバーを登録し、リスナーをセットする
    receiver = HeadsetEventReceiver()
    // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver can be given the last plug state
    // right after registering.
    registerReceiver(receiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
    receiver?.setOnEventListener(object : HeadsetEventReceiver.OnEventListener {
      override fun onEvent() {
        presenter?.setPlug()
      }
    })
    // WebRTCServiceにバインドする
    WebRTCService.bindService(this, connection)
    // Recorded so that onDestroy unbinds only a connection that was actually bound.
    isBound = true
  }

  /** 任意ボタンをタップしたら **/
  override fun tapAnyButton(btnId: String) {
    Timber.i("{$logId}")
    presenter?.tapAnyButton(btnId)
  }

  /** スピーカーボタンをタップしたら **/
  override fun tapSpeaker() {
    Timber.i("{$logId}")
    presenter?.toggleSpeaker()
  }

  /** (閉じる)終話ボタンをタップしたら **/
  override fun tapEnd() {
    Timber.i("{$logId}")
    presenter?.tapTalkEnd()
  }

  /** ポイントボタンをタップしたら **/
  override fun tapPoint() {
    Timber.i("{$logId}")
    presenter?.tapPointButton()
  }

  /** お気に入りボタンをタップしたら **/
  override fun tapFavoriteButton() {
    Timber.i("{$logId}")
    presenter?.tapFavoriteButton()
  }

  companion object {
    /** 通常用のIntent **/
    fun createIntent(context: Context): Intent {
      // NEW_TASK lets a context that is not an activity start this screen.
      return Intent(context, ProgSipTalkActivity::class.java).also {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
    }
  }
}
