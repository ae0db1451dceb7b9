/*
 * Declares a presenter contract: a view-typed interface with start and stop.
 */
package jp.co.bravino.sample.contract;

public interface BasePresenter<T extends BaseView> {

    void start();
    void stop();

}
