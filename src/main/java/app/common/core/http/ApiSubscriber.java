/*
 * Bridges an Rx call to page callbacks. onSubscribe may open a blocking progress dialog and onNext
 * forwards each item to onSuccess. onError and onComplete both close the dialog, and failures are
 * first turned into ApiException through RxHandler.
 */
package app.common.core.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.zh.common.exception.ApiException;

import app.common.core.handler.RxHandler;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one ApiClient call: the reply goes to onSuccess, any failure to
 * onError(ApiException). With showLoading a progress dialog stays up while the call runs.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    /**
     * Exactly one of these is set, by whichever constructor was used; the other stays null.
     */
    private Context context;
    private Fragment fragment;
    private final boolean showLoading;
    private ProgressDialog loading;

    public ApiSubscriber(Context context) {
        this(context, false);
    }

    public ApiSubscriber(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public ApiSubscriber(Fragment fragment) {
        this(fragment, false);
    }

    public ApiSubscriber(Fragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(T t);

    /**
     * The default does nothing, so a subclass that does not override this swallows failures
     * silently.
     */
    public void onError(ApiException e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A Fragment that is no longer attached returns a null activity, which fails the
        // instanceof test, so no dialog appears.
        Context ctx = context != null ? context : fragment.getActivity();
        if (showLoading && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
            // the call runs.
            loading = ProgressDialog.show(ctx, null, null, true, false);
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog stays up through onSuccess; only onComplete or an error closes it.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Closed first, so the dialog is gone even if the subclass's onError throws.
        hideLoading();
        onError(RxHandler.toApiException(e));
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Clearing the field makes a second call a no-op.
        loading = null;
    }
}
