/*
 * A Fragment base class that sends every dialog request on to its host activity when that activity
 * is a BaseView, and throws NotImplementedException otherwise. It also gathers Rx subscriptions
 * into one CompositeSubscription so that subclasses can release them all at once. The expected
 * order is one or more subscribe calls, then unsubscribe, after which subscribe may be called
 * again. Navigation builds a fresh AppNavigator over the activity's content view on each call.
 */
package jp.co.bravino.sample.view.fragment;

import androidx.fragment.app.Fragment;

import jp.co.bravino.sample.common.AppEnum;
import jp.co.bravino.sample.common.AppNavigator;
import jp.co.bravino.sample.contract.BaseView;
import jp.co.bravino.sample.view.activity.BaseActivity;
import jp.co.bravino.sample.view.dialog.PurchaceWebViewDialog;
import jp.co.bravino.sample.view.listener.OnBackPressedListener;

import org.apache.commons.lang3.NotImplementedException;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment implements OnBackPressedListener, BaseView {
    private static final String TAG = BaseFragment.class.getSimpleName();
    private CompositeSubscription subscription;

    // navigator
    public AppNavigator getNavigator() {
        // A new navigator is built on every call. The host is cast to BaseActivity, so a host of
        // another type raises ClassCastException here.
        return new AppNavigator(getActivity(), (BaseActivity) getActivity(), android.R.id.content);
    }

    final void subscribe(Subscription subscription) {
        // The composite is created lazily, so a fragment that never subscribes allocates nothing.
        if (this.subscription == null) {
            this.subscription = new CompositeSubscription();
        }
        this.subscription.add(subscription);
    }

    final void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            // This reset is needed because an unsubscribed CompositeSubscription at once
            // unsubscribes anything added to it later, so the next subscribe must start a new one.
            subscription = null;
        }
    }

    public boolean isBlockedByFragment() {
        // By default back presses are let through; a subclass returns true to block them.
        return false;
    }

    public void showDialog(String title, String message) {
        // The same rule holds for each show method: forward to the host if it is a BaseView, else
        // throw. A detached fragment has a null activity, which fails instanceof and so also
        // throws.
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showDialog(title, message);
        } else {
            throw new NotImplementedException(".");
        }
    }


    @Override
    public void showDialog(String title, String message, String cancelButtonText) {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showDialog(title, message, cancelButtonText);
        } else {
            throw new NotImplementedException(".");
        }
    }

    public Single<AppEnum.ActionCode> showDialogWithAction(String title, String message, String okButtonText) {
        if (getActivity() instanceof BaseView) {
            return ((BaseView) getActivity()).showDialogWithAction(title, message, okButtonText);
        } else {
            throw new NotImplementedException(".");
        }
    }

    public Single<AppEnum.ActionCode> showDialogWithAction(String title, String message, String okButtonText, String cancelButtonText) {
        if (getActivity() instanceof BaseView) {
            return ((BaseView) getActivity()).showDialogWithAction(title, message, okButtonText, cancelButtonText);
        } else {
            throw new NotImplementedException(".");
        }
    }

    public void showWebViewDialog(final String url, final PurchaceWebViewDialog.WebViewDialogListener listener) {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showWebViewDialog(url, listener);
        } else {
            throw new NotImplementedException(".");
        }
    }

    @Override
    public Single<AppEnum.ActionCode> showDialogWithActionAndTimeLimit(final String title, final String message,
                                                                       final String okButtonText, final String cancelButtonText, final int timelimitMillis) {
        if (getActivity() instanceof BaseView) {
            return ((BaseView) getActivity()).showDialogWithActionAndTimeLimit(title, message, okButtonText, cancelButtonText, timelimitMillis);
        } else {
            throw new NotImplementedException(".");
        }
    }

    @Override
    public Single<Boolean> showPermissionDialog() {
        if (getActivity() instanceof BaseView) {
            return ((BaseView) getActivity()).showPermissionDialog();
        } else {
            throw new NotImplementedException(".");
        }
    }
}
