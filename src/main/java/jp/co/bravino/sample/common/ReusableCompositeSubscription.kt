/*
 * Collects Rx subscriptions into a CompositeSubscription that is created on the first add and
 * dropped after unsubscribe. Because the old one is dropped, a later add starts a fresh composite
 * instead of going into one that has already been unsubscribed.
 */
package jp.co.bravino.sample.common

import rx.Subscription
import rx.subscriptions.CompositeSubscription

class ReusableCompositeSubscription {

    private var compositeSubscription: CompositeSubscription? = null

    fun add(subscription: Subscription) {

        if (compositeSubscription == null) {
            compositeSubscription = CompositeSubscription()
        }

        compositeSubscription?.add(subscription)
    }

    fun unsubscribe() {

        compositeSubscription?.let {
            it.unsubscribe()
            compositeSubscription = null
        }

    }

}
