/*
 * Base for presenters that gathers Rx subscriptions in one CompositeSubscription, created on the
 * first subscribe and released together by unsubscribe; start and stop do nothing here.
 */
package jp.co.bravino.sample.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenterImpl {
    private final static String TAG = "BasePresenter";

    protected CompositeSubscription compositeSubscription;

    protected void subscribe(Subscription s) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(s);
    }

    protected void unsubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            // Nulling the field lets a later subscribe build a fresh container, because an
            // unsubscribed CompositeSubscription also unsubscribes anything added to it later.
            compositeSubscription = null;
        }
    }

    public void start() {
    }

    public void stop() {
    }
}
