package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.Locale;

/**
 * The packet dialogs' base: creates and attaches the presenter, knows the screen's width and density, and shows
 * a loading view in place of the target view.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Context context;
    protected IBasePresenter presenter;
    protected int screenWidth;
    protected float density;
    private StateViews stateViews;

    /** The view that the loading view takes the place of; none by default. */
    protected View getTargetView() {
        return null;
    }

    /** The presenter this dialog is the view of, or null. */
    protected abstract IBasePresenter createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        density = metrics.density;
        initPresenter();
    }

    /** Creates the presenter and attaches this dialog to it, once. */
    @SuppressWarnings("unchecked")
    protected void initPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateViews = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach(false);
        }
    }

    private StateViews stateViews() {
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

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public FragmentManager getActivityFragmentManager(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }
}
