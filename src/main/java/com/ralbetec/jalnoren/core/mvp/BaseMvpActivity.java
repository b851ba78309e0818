/*
 * Base for MVP activities that put a subclass content layout into a shared frame with an optional
 * toolbar. It binds views, creates a presenter and sets up dialogs and an optional CommonState.
 * onCreate fixes the order: preInit, frame and toolbar, content, view binding, presenter,
 * initToolbar, DialogManager, initData, afterInit, state view, then initEvents. Each hook can
 * therefore use everything set up before it. onDestroy detaches the presenter and unbinds the
 * views, and onSaveInstanceState stores dialog state for the next onCreate.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbetec.jalnoren.core.R;
import com.ralbetec.jalnoren.core.dialog.BaseDialogFragment;
import com.ralbetec.jalnoren.core.dialog.DialogManager;
import com.ralbetec.android.mvp.pageload.state.CommonState;

public abstract class BaseMvpActivity<P extends IPresenter, V extends IView>
        extends AppCompatActivity implements IView {

    protected P presenter;
    private Unbinder unbinder;
    protected CommonState stateView;

    protected Context context;
    protected LayoutInflater inflater;
    protected Toolbar toolbar;
    private View titleView;
    private View leftView;
    private View rightView;
    private View tabLayout;

    protected DialogManager dialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView, so the frame layout and its views do not exist yet.
        preInit();
        setContentView(R.layout.common_base_view);
        inflater = LayoutInflater.from(this);
        if (hasToolbar()) {
            findViewById(R.id.common_view_toolbar).setVisibility(View.VISIBLE);
            findViewById(R.id.common_view_container).setVisibility(View.VISIBLE);
            toolbar = findViewById(R.id.common_toolbar);
            // A zero or negative id selects the default toolbar layout and looks up its left,
            // title, right and tab views; a custom layout leaves those fields null.
            if (getToolbarLayoutId() <= 0) {
                inflater.inflate(R.layout.common_include_toolbar, toolbar);
                leftView = toolbar.findViewById(R.id.common_toolbar_tv_left);
                titleView = toolbar.findViewById(R.id.common_toolbar_tv_title);
                rightView = toolbar.findViewById(R.id.common_toolbar_tv_right);
                tabLayout = toolbar.findViewById(R.id.common_toolbar_tabLayout);
            } else {
                inflater.inflate(getToolbarLayoutId(), toolbar);
            }
        }
        ViewGroup container;
        // Without a toolbar, the content goes straight into the root view and the toolbar
        // container is not used.
        if (hasToolbar()) {
            container = findViewById(R.id.common_container);
        } else {
            container = findViewById(R.id.common_root);
        }
        // Inflating with the container as parent but without attaching gives the content the
        // container's layout params before addView adds it.
        container.addView(inflater.inflate(getContentLayoutId(), container, false));
        // Bound only after the content is added, so fields in both the frame and the content
        // layout resolve.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
            presenter.attachView(this);
        }
        // A custom toolbar layout is never passed to initToolbar; only the default layout is set
        // up there.
        if (toolbar != null && getToolbarLayoutId() <= 0) {
            initToolbar(savedInstanceState);
        }
        initDialogManager(savedInstanceState);
        initData(savedInstanceState);
        afterInit();
        // shouldSkipStateView returns true by default, so stateView stays null unless a subclass
        // overrides it.
        if (!shouldSkipStateView()) {
            // A positive id that finds no view falls back to wrapping the content container.
            if (getStateViewId() > 0) {
                View stateView = findViewById(getStateViewId());
                if (stateView != null) {
                    this.stateView = new CommonState(stateView);
                } else {
                    this.stateView = new CommonState(container);
                }
            } else {
                this.stateView = new CommonState(container);
            }
        }
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void preInit() {

    }

    protected abstract void initData(Bundle savedInstanceState);

    protected void initToolbar(Bundle savedInstanceState) {

    }

    protected abstract int getContentLayoutId();

    public abstract void initEvents();

    protected abstract P createPresenter();

    protected void initDialogManager(Bundle savedInstanceState) {
        // An override must still assign dialogManager, because onSaveInstanceState,
        // getCurrentDialog and clearDialog dereference it.
        dialogManager = new DialogManager(getSupportFragmentManager(), savedInstanceState);
        dialogManager.attach(this);
    }

    public BaseDialogFragment.DialogCallback getCurrentDialog() {
        return dialogManager.dialogController.getCallback();
    }

    public void clearDialog() {
        dialogManager.dialogController.setCallback(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dialogManager.dialogController.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With exactly one back stack entry, back finishes the activity instead of letting the
        // default handling pop that last entry; with zero or several entries the key goes to the
        // superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the views are unbound, so it stops referring to this
        // activity before binding is released.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected boolean shouldSkipStateView() {
        return true;
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected int getToolbarLayoutId() {
        return 0;
    }

    protected void afterInit() {

    }

    protected int getStateViewId() {
        return 0;
    }

    /**
     * These getters return null when hasToolbar is false or a custom toolbar layout is used.
     */
    public View getLeftView() {
        return leftView;
    }

    public View getTitleView() {
        return titleView;
    }

    public View getRightView() {
        return rightView;
    }
}
