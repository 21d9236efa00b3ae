/*
 * Base presenter that keeps its view and collects RxJava subscriptions in a CompositeDisposable.
 * Each subscription is disposed together on unDispose or onDestroy.
 */
package com.sytero.parent.ui.common.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        unDispose();
        // Set to null after clearing; addDispose builds a new set, so later additions are still
        // tracked.
        compositeDisposable = null;
    }

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void unDispose() {
        if (compositeDisposable != null) {
            // clear() disposes every added subscription but leaves the set usable for new ones.
            compositeDisposable.clear();
        }
    }

    public void addDispose(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }
}
