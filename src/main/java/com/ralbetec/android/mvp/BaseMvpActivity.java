/*
 * A base page that builds its screen in onCreate in a fixed order. That order is: dialog factory,
 * optional toolbar above the layout, data binding, presenter, state layer, widgets, listeners,
 * then loadData. The presenter is added as a lifecycle observer and attached to the page, so its
 * lifecycle methods follow the page. Its IBaseView calls go to the DialogFactory and the
 * CommonState. Subclasses fill in the abstract hooks and override the boolean hooks to drop the
 * toolbar or get a state layer of their own.
 */
package com.ralbetec.android.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.dialog.DialogFactory;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.util.ResidueMemoryUtils;
import com.ralbetec.android.util.ToastUtil;

import error.ApiError;

/**
 * 抽象的Activity，持有一个Presenter：可选的标题栏（左/中/右三个文字）在内容之上，内容由 getLayoutId() 给出；
 * 不承载 Fragment 的页面（isUseFragment() 为 false）自带加载/空/错误状态视图。
 */
public abstract class BaseMvpActivity<P extends IPresenter<V>, V extends IBaseView> extends AppCompatActivity
        implements IBaseView, IFetchData {

    protected P mPresenter;
    protected Activity mActivity;
    protected Toolbar mToolbar;
    protected CommonState mStateView;
    protected DialogFactory mDialogFactory;
    private TextView toolbarLeftView;
    private TextView toolbarTitleView;
    private TextView toolbarRightView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Built before any view so the restored bundle can say whether this page listened to
        // dialogs before recreation; restoreDialogListener then sets it as the listener again.
        mDialogFactory = new DialogFactory(getSupportFragmentManager(), savedInstanceState);
        mDialogFactory.restoreDialogListener(this);
        // ResidueMemoryUtils decides this. When isNeedInitModule returns false, the
        // lowResidueMemory hook runs before any content view exists, so an override can't rely on
        // views.
        if (!ResidueMemoryUtils.getInstance().isNeedInitModule()) {
            lowResidueMemory();
        }
        beforeSetContentView();
        View content;
        if (isUseToolbar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mToolbar = createToolbar();
            root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Inflated against root without attaching, so the layout params are LinearLayout ones,
            // which the cast below relies on.
            content = getLayoutInflater().inflate(getLayoutId(), root, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
            // A height of zero with weight 1 makes the content take all the height the toolbar
            // leaves.
            params.height = 0;
            params.weight = 1;
            root.addView(content, params);
            setContentView(root);
            // Runs only after setContentView, so the toolbar's three text views already exist when
            // a subclass fills them.
            initToolbar(savedInstanceState);
        } else {
            setContentView(getLayoutId());
            // The first child of the system content frame is the layout's root, the view the state
            // layer wraps when no other target is named.
            content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        // Binding is set up before the presenter exists, and the presenter before the state layer,
        // widgets and listeners.
        initDataBinding();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // As an observer the presenter receives this page's lifecycle events; its ON_DESTROY
            // detaches it and releases its requests.
            getLifecycle().addObserver(mPresenter);
            mPresenter.attachView(this);
        }
        if (!isUseFragment()) {
            // A positive id that can't be found in the layout falls back to the whole content, so
            // a wrong id never leaves mStateView unset here.
            View target = setLoadingLayoutId() > 0 ? findViewById(setLoadingLayoutId()) : null;
            // CommonState moves the target into its own load layout at the same place in its
            // parent.
            mStateView = new CommonState(target != null ? target : content);
        }
        initWidget(savedInstanceState);
        bindEventListener();
        // loadData runs last, once the presenter, state view and widgets all exist.
        loadData();
    }

    private Toolbar createToolbar() {
        Toolbar toolbar = new Toolbar(this);
        // Three text views with start, centre and end gravity give the left, title and right
        // slots.
        toolbarLeftView = addToolbarText(toolbar, Gravity.START | Gravity.CENTER_VERTICAL);
        toolbarTitleView = addToolbarText(toolbar, Gravity.CENTER);
        toolbarRightView = addToolbarText(toolbar, Gravity.END | Gravity.CENTER_VERTICAL);
        return toolbar;
    }

    private TextView addToolbarText(Toolbar toolbar, int gravity) {
        TextView textView = new TextView(this);
        toolbar.addView(textView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return textView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDialogFactory != null) {
            // Only a flag is saved saying a dialog listener was set; the listener itself is the
            // page and is set again in the next onCreate.
            mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's ON_DESTROY also calls detachView; running it twice does nothing more,
        // since detachView returns early once the reference is gone.
        unDataBinding();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public View getToolbarLeftView() {
        return toolbarLeftView;
    }

    public View getToolbarTitleView() {
        return toolbarTitleView;
    }

    public View getToolbarRightView() {
        return toolbarRightView;
    }

    /** Runs before the content view is set. */
    protected void beforeSetContentView() {
    }

    /** Only with the toolbar (isUseToolbar). */
    protected void initToolbar(Bundle savedInstanceState) {
    }

    protected boolean isUseToolbar() {
        // True by default: every page gets the toolbar unless it overrides this.
        return true;
    }

    /** A page that hosts fragments leaves the states to them and has no state view of its own. */
    protected boolean isUseFragment() {
        // Because the default is true, a page gets mStateView only by returning false; otherwise
        // the show...View methods below do nothing.
        return true;
    }

    /** The view the states cover; 0 or less covers the whole content. */
    protected int setLoadingLayoutId() {
        // A positive value must be the id of a view in this page's layout; it's read only during
        // onCreate.
        return 0;
    }

    protected void bindEventListener() {
    }

    /** Called in onCreate when the storage left is below the low-storage threshold. */
    public void lowResidueMemory() {
    }

    protected abstract int getLayoutId();

    protected abstract void initWidget(Bundle savedInstanceState);

    protected abstract P initPresenter();

    protected abstract void initDataBinding();

    protected abstract void unDataBinding();

    @Override
    public void showLoadingDialog(String message) {
        if (mDialogFactory != null) {
            // The dialog is always cancelable here, and nothing is shown when called after the
            // state has been saved.
            mDialogFactory.showProgressDialog(message, true);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mDialogFactory != null) {
            mDialogFactory.dismissProgressDialog();
        }
    }

    @Override
    public void showLoadingView() {
        // mStateView is null on pages whose isUseFragment returns true, so these calls do nothing
        // there.
        if (mStateView != null) {
            mStateView.showLoadingView();
        }
    }

    @Override
    public void showContentView() {
        if (mStateView != null) {
            mStateView.showContentView();
        }
    }

    @Override
    public void showEmptyView(int resId) {
        if (mStateView != null) {
            // The page itself goes in as IFetchData.
            mStateView.showEmptyView(this, resId);
        }
    }

    @Override
    public void showErrorView() {
        if (mStateView != null) {
            // The page is passed as IFetchData, so the retry button calls this page's loadData.
            mStateView.showErrorView(this);
        }
    }

    @Override
    public void showErrorView(String msg) {
        // Both overloads show the same error view as the no-argument one.
        showErrorView();
    }

    @Override
    public void showErrorView(ApiError apiError) {
        showErrorView();
    }

    @Override
    public void showErr(ApiError apiError) {
        // Nothing is shown for a null error; otherwise its message goes to a short toast.
        if (apiError != null) {
            ToastUtil.showShortToast(this, apiError.message);
        }
    }
}
