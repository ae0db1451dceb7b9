/*
 * Base activity that gives subclasses fragment swapping, an up-button toolbar, a shared Rx
 * subscription container and the dialog methods of BaseView. One AlertDialog at a time is tracked
 * in alertDialog: each show method dismisses the one already there before building a new one, and
 * onDestroy dismisses whatever is left, along with the web-view dialog. The action dialogs return
 * a Single that builds and shows its dialog only when subscribed. It succeeds with Positive or
 * Negative from the button pressed or from a cancel. onDismissDialog is an empty hook called
 * whenever one of these AlertDialogs closes.
 */
package jp.co.bravino.sample.view.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.bravino.sample.R;
import jp.co.bravino.sample.common.AppEnum;
import jp.co.bravino.sample.common.AppNavigator;
import jp.co.bravino.sample.common.BaseConst;
import jp.co.bravino.sample.common.MyUtil;
import jp.co.bravino.sample.contract.BaseView;
import jp.co.bravino.sample.view.dialog.PurchaceWebViewDialog;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private final static String TAG = "BaseActivity";

    interface OnAlertDismiss {
        void onDismiss();
    }

    /**
     * Created by subscribe on first use and nulled by unsubscribe, so a later subscribe starts
     * with a fresh container.
     */
    private CompositeSubscription subscription;
    /**
     * The one AlertDialog currently tracked; show methods replace it, and the timed dialog's timer
     * compares against it to see whether its dialog is still open.
     */
    private AlertDialog alertDialog;
    /**
     * Web-view dialog from showWebViewDialog, kept so onDestroy can dismiss it.
     */
    private PurchaceWebViewDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow acts like Back, and the call still falls through to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Each dialog is dismissed inside its own try, so a failure is only logged and the rest of
        // teardown, including super.onDestroy, still runs.
        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Timber.e("alertDialog cant dismiss");
                Timber.e(e);
            }
        }

        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Timber.e("alertDialog cant dismiss");
                Timber.e(e);
            }
        }

        super.onDestroy();
    }

    final void replaceFragment(@NonNull Fragment fragment, @IdRes int containerViewId) {
        setupFragment(fragment, containerViewId, false);
    }

    final void pushFragment(@NonNull Fragment fragment, @IdRes int containerViewId) {
        setupFragment(fragment, containerViewId, true);
    }

    /**
     * The fragment's simple class name becomes its tag, which getManagedFragment uses to find it
     * again; with addBackStack the replaced fragment comes back on Back.
     */
    private void setupFragment(@NonNull Fragment fragment, @IdRes int containerViewId, boolean addBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Looks up a fragment placed by setupFragment through its simple class name; the
     * FragmentManager returns null if none with that tag is attached.
     */
    final Fragment getManagedFragment(Class clazz) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(clazz.getSimpleName());
    }

    final void initBackToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Copies the toolbar's own title onto the action bar before the up-button setup.
        if (actionBar != null) {
            actionBar.setTitle(toolbar.getTitle());
        }
        initBackActionBar(actionBar);
    }

    final void initBackActionBar(ActionBar actionBar) {
        // With no action bar there is nothing to configure, so the screen is left unchanged.
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    final void subscribe(Subscription s) {
        if (subscription == null) {
            subscription = new CompositeSubscription();
        }
        subscription.add(s);
    }

    final void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Builds a new navigator on every call, bound to the application context, this activity and
     * the root content view id.
     */
    public AppNavigator getNavigator() {
        return new AppNavigator(this.getApplicationContext(), this, android.R.id.content);
    }

    @Override
    public void showDialog(String title, String message) {
        showDialog(title, message, "OK");
    }

    @Override
    public void showDialog(String title, String message, String positiveBtnName) {
        // Only one AlertDialog is tracked, so the previous one is closed before the field is
        // overwritten.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // A null title or message becomes an empty string, and a null button name falls back to
        // はい. The button does nothing beyond closing the dialog, and setCancelable(false) stops
        // Back or an outside touch from closing it.
        alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(title == null ? "" : title)
                .setMessage(message == null ? "" : message)
                .setCancelable(false)
                .setPositiveButton(positiveBtnName == null ? "はい" : positiveBtnName, (dialog, which) -> {
                })
                .setOnDismissListener(dialog -> {
                    onDismissDialog();
                })
                .create();

        alertDialog.show();
    }

    @Override
    public Single<AppEnum.ActionCode> showDialogWithAction(String title, String message, String yesBtnName) {
        // The old dialog is dismissed as soon as this method is called, but the new one is built
        // only when the returned Single is subscribed.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // Only the positive button emits a value, Positive; the dismiss listener just runs the
        // hook.
        return Single.create(subscriber -> {
            alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(title == null ? "" : title)
                    .setMessage(message == null ? "" : message)
                    .setCancelable(false)
                    .setPositiveButton(yesBtnName == null ? "はい" : yesBtnName, (dialog, which) -> {
                        subscriber.onSuccess(AppEnum.ActionCode.Positive);
                    })
                    .setOnDismissListener(dialog -> {

                        onDismissDialog();
                    })
                    .create();

            alertDialog.show();
        });

    }



    /**
     * ノーアクションによるアラートウィンドウ自動終了とクライアントの判断終了引数を宣言
     */
    @Override
    public Single<AppEnum.ActionCode> showDialogWithActionAndTimeLimit(String title, String message, String yesBtnName, String cancelledBtnName, int timeoutSec) {

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        return Single.create(subscriber -> {
            // Unlike the other dialogs, title and message are passed exactly as given, null
            // included.
            alertDialog = new AlertDialog.Builder(this, R.style.MyTimerAlertDialogStyle)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(yesBtnName == null ? "はい" : yesBtnName, (dialog, which) -> {
                        subscriber.onSuccess(AppEnum.ActionCode.Positive);
                    })
                    .setNegativeButton(cancelledBtnName == null ? "いいえ" : cancelledBtnName, (dialog, which) -> {
                        subscriber.onSuccess(AppEnum.ActionCode.Negative);
                    })
                    .setOnCancelListener((dialoglistener) -> {
                        subscriber.onSuccess(AppEnum.ActionCode.Negative);
                    })
                    .setOnDismissListener(dialog -> {

                        onDismissDialog();
                        // Clearing the field tells the pending timer that the dialog is gone, so
                        // it skips cancelling. A newer dialog in the field is left in place.
                        if (alertDialog == dialog) {
                            alertDialog = null;
                        }
                    })
                    .create();
            // Keeps this exact dialog so the timer can tell whether the field still holds it or a
            // newer one.
            final AlertDialog timedDialog = alertDialog;
            alertDialog.show();

            // A Handler on the main looper runs the timer on the UI thread, where the dialog may
            // be touched.
            final Handler handler = new Handler(getMainLooper());

            final Runnable r = new Runnable()
            {
                public void run()
                {
                    Timber.i("newRunnable run");
                    // Stops when the dialog was already answered and dismissed or replaced by
                    // another one, or when the activity has been destroyed.
                    if (alertDialog != timedDialog) {
                        Timber.i("alertDialog is null");
                        return;
                    }
                    if (isDestroyed()) {
                        Timber.i("activity is " + "Destroyed");
                        return;
                    }

                    // cancel() fires the cancel listener, which emits Negative, and then the
                    // dismiss listener, which clears the field.
                    try {
                        Timber.i("alertCancel");
                        alertDialog.cancel();

                    } catch(IllegalArgumentException iae) {
                        Timber.e("IllegalArgumentException");
                        Timber.e(iae);
                    }
                }
            };

            Timber.i("showAlertDialog");
            alertDialog.show();
            // The delay is in milliseconds, so timeoutSec 15 posts the cancel 15000 ms later; a
            // dialog answered before then is skipped by the checks in run.
            handler.postDelayed(r, timeoutSec * 1000);
        });
    }


    @Override
    public Single<AppEnum.ActionCode> showDialogWithAction(String title, String message, String yesBtnName, String cancelledBtnName) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // Same flow as the three-argument version, except that the negative button and a cancel
        // both emit Negative and the negative label defaults to キャンセル.
        return Single.create(subscriber -> {
            alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(title == null ? "" : title)
                    .setMessage(message == null ? "" : message)
                    .setCancelable(false)
                    .setPositiveButton(yesBtnName == null ? "はい" : yesBtnName, (dialog, which) -> {
                        subscriber.onSuccess(AppEnum.ActionCode.Positive);
                    })
                    .setNegativeButton(cancelledBtnName == null ? "キャンセル" : cancelledBtnName, (dialog, which) -> {
                        subscriber.onSuccess(AppEnum.ActionCode.Negative);
                    })
                    .setOnCancelListener((dialoglistener) -> {
                        subscriber.onSuccess(AppEnum.ActionCode.Negative);
                    })
                    .setOnDismissListener(dialog -> {

                        onDismissDialog();
                    })
                    .create();

            alertDialog.show();
        });


    }

    @Override
    public void showWebViewDialog(String url, PurchaceWebViewDialog.WebViewDialogListener listener) {

        // Each call creates a new dialog and stores it so onDestroy can dismiss it; the layout is
        // set before initWebViewDialog receives the URL and listener.
        dialog = new PurchaceWebViewDialog(this);
        dialog.setContentView(R.layout.fragment_web_dialog);
        dialog.initWebViewDialog(url, listener);
        dialog.show();
    }


    @Override
    public Single<Boolean> showPermissionDialog() {

        Timber.i(".");
        // Copied into an ArrayList because Arrays.asList is fixed-size and POST_NOTIFICATIONS may
        // need to be added.
        List<String> list = new ArrayList<>(Arrays.asList(BaseConst.MANDATORY_PERMISSIONS));

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) on, so it is
        // requested only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        return MyUtil.Companion.checkPermissionObservable(list.toArray(new String[list.size()]), this).toSingle()
                .flatMap(permissionOk -> {

                    Timber.i("permissionOk = " + String.valueOf(permissionOk));

                    // When granted, true passes straight through. Otherwise a one-button notice is
                    // shown, and once its button is pressed the Single still succeeds, with false.
                    if (permissionOk) {
                        return Single.just(permissionOk);

                    } else {

                        return showDialogWithAction(getString(R.string.permission_off_dialog_title),
                                getString(R.string.permission_off_dialog_message),
                                getString(R.string.permission_off_dialog_positive))
                                .flatMap(s -> {
                                    Timber.i(".");
                                    return Single.just(permissionOk);
                                });
                    }
                });
    }

    /**
     * Empty hook run from the dismiss listener of each AlertDialog built here; subclasses in this
     * package can override it.
     */
    void onDismissDialog() {

    }
}
