/*
 * Base for the packet screens' fragments. onAttach keeps the context and onCreate creates the
 * presenter through createPresenter and attaches this fragment to it. onCreateView inflates
 * getLayoutId(), and onViewCreated resets the state views and calls initViews. The loading and
 * error views are built lazily from getTargetView() the first time one is shown, and onDestroy
 * detaches the presenter.
 */
package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.ui.dialog.HintMessageDialog;

import java.util.Locale;

/**
 * The packet screens' fragment: inflates its layout, creates and attaches its presenter, and shows loading and
 * error views in place of the target view.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected IBasePresenter presenter;
    private StateViews stateViews;

    protected abstract int getLayoutId();

    protected abstract View getTargetView();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    /** The presenter this fragment is the view of, or null. */
    protected abstract IBasePresenter createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null, in which case nothing is attached or detached.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view was just recreated, so the old StateViews would point at a stale target view; a
        // new one is built on first use.
        stateViews = null;
        initViews(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach(false);
        }
    }

    private StateViews stateViews() {
        // Built lazily because getTargetView looks inside the fragment's view, which does not
        // exist before onViewCreated.
        if (stateViews == null) {
            stateViews = new StateViews(getTargetView());
        }
        return stateViews;
    }

    public void showLoading() {
        stateViews().showLoading();
    }

    public void hideLoading() {
        stateViews().hideLoading();
    }

    public void showErrorView(boolean show, String message, View.OnClickListener retryListener) {
        stateViews().showError(show, message, retryListener);
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the message in a dialog with one button. */
    public void showTip(String message) {
        // Skipped while the fragment is detached from its activity.
        if (getActivity() != null) {
            HintMessageDialog.newInstance(message, 100).show(getActivityFragmentManager(getActivity()), "tipDialog");
        }
    }

    public void hideKeyboard() {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        // With no focused view there is no keyboard to hide.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public String formatAmount(double amount) {
        // Locale.US keeps '.' as the decimal separator in every locale: 15 becomes "15.00".
        return String.format(Locale.US, "%.2f", amount);
    }

    public FragmentManager getActivityFragmentManager(Activity activity) {
        // The activity must be a FragmentActivity, or this cast throws.
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }
}
