/*
 * Hooks a presenter, a dialog factory and a state view into the fragment lifecycle, then starts
 * data loading either at once or lazily. onCreate builds the DialogFactory and restores its dialog
 * listener. onCreateView inflates and initializes everything on the first call; when the root view
 * was kept, it only rebinds. onDestroyView unbinds and drops the factory, so the next onCreateView
 * rebuilds it. A lazy load runs only once mIsVisible (set from setUserVisibleHint) and mIsPrepare
 * (set by initialize) are both true; subclasses supply the layout, presenter, binding and
 * loadData.
 */
package com.ralbetec.android.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.dialog.BaseDialogFragment;
import com.ralbetec.android.mvp.pageload.dialog.DialogFactory;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.util.ToastUtil;

import error.ApiError;
import mvp.helper.ViewBinder;

/**
 * 抽象的Fragment，所有的Fragment都持有一个Presenter对象
 */

public abstract class BaseFragment<P extends IPresenter<V>, V extends IBaseView> extends Fragment implements IBaseView,
    IFetchData {
    public static final String TAG = BaseFragment.class.getSimpleName();
    protected View              rootView;      //布局view
    protected LayoutInflater    mInflater;     //布局组装器
    protected P                 mPresenter;    //持有presenter抽象
    protected BaseMvpActivity   mActivity;     //持有的activity引用
    protected boolean           mIsVisible;    //Fragment是否可见
    /**
     * Set true by initialize and reset by onLazyLoad, so each initialize allows at most one lazy
     * load.
     */
    protected boolean           mIsPrepare;    //View初始化完成
    protected DialogFactory     mDialogFactory;//当前dialog，内部负责dialog和dialogListener相关的存储和恢复工作
    protected CommonState       mStateView;//状态布局

    /**
     * 绑定Activity，关联和Fragment相关的UI事件
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a BaseMvpActivity; any other host throws
        // ClassCastException here.
        this.mActivity = (BaseMvpActivity)getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building from savedInstanceState lets dialog state carry over when the fragment is
        // recreated.
        mDialogFactory = new DialogFactory(getChildFragmentManager(), savedInstanceState);
        //先于DataBinding创建之前调用恢复dialogListener方法
        mDialogFactory.restoreDialogListener(this);
    }

    //创建View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //onDestroyView会清空DialogFactory，视图重建时重新创建并恢复dialogListener
        if (mDialogFactory == null) {
            // Reached when onDestroyView has nulled the factory but the fragment itself survived,
            // for example on a back stack.
            mDialogFactory = new DialogFactory(getChildFragmentManager(), savedInstanceState);
            mDialogFactory.restoreDialogListener(this);
        }
        //防止viewpager重复加载view问题,如果rootView为空则重新创建
        if (rootView == null) {
            // rootView outlives onDestroyView, so a second view creation skips inflation and
            // presenter setup and only rebinds.
            initialize(inflater, container, savedInstanceState);
        } else {
            initDataBinding();
        }

        //rootView通过inflate出来的view 而loadLayout是状态view当中创建的view 他们独立的 通过setLoadingLayoutId()设置加载view
        if (setLoadingLayoutId() <= 0) {
            if (mStateView != null) {
                // With no loading layout id, the state view's load layout becomes the returned
                // root in place of the inflated view. Later passes keep returning it.
                rootView = mStateView.getLoadLayout();
            }
        }
        //检查rootview的parent是否为空，不为空就清空,必须讲rootView移出parentView，不然父容器对它也有引用，那它就无法被GC
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    //懒加载，获取数据方法
    private void onLazyLoad() {
        // Both flags must be true. Visible true with prepare false, as after the first load, does
        // nothing.
        if (mIsVisible & mIsPrepare) {
            // Cleared before loadData so a visibility change during loading cannot start a second
            // load.
            mIsPrepare = false;
            loadData();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the value just passed to super, so the flag and the callbacks follow the
        // latest hint.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    /**
     * 初始化布局、Presenter和状态视图，完成后加载数据
     */
    protected void initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        this.mInflater = inflater;
        rootView = mInflater.inflate(getLayoutId(), container, false);
        initDataBinding();   //初始化DataBinding
        mPresenter = initPresenter();
        // A null presenter is allowed. It is then neither observed nor attached.
        if (mPresenter != null) {
            // Registered as a lifecycle observer before attachView, so the presenter follows this
            // fragment's lifecycle events.
            getLifecycle().addObserver(mPresenter);
            mPresenter.attachView(this);
        }
        initView(rootView, savedInstanceState);
        bindEventListener();//绑定事件监听
        //判断是否有loadingLayoutId 自定义加载视图，即子类
        if (setLoadingLayoutId() > 0) {
            // If the id is not found in the inflated layout, the state view falls back to wrapping
            // the whole root.
            View layoutView = rootView.findViewById(setLoadingLayoutId());
            if (layoutView != null) {
                mStateView = new CommonState(layoutView);
            } else {
                mStateView = new CommonState(rootView);
            }
        } else {//如果没有loadingId 则传入rootView
            mStateView = new CommonState(rootView);
        }


        //初始化完成后加载数据
        if (isLazyLoad()) {
            // If the fragment is not yet visible, loading waits for a later
            // setUserVisibleHint(true).
            mIsPrepare = true;
            onLazyLoad();
        } else {
            loadData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDialogFactory != null) {
            // The saved key is what restoreDialogListener in onCreate uses to reconnect the
            // listener.
            mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unDataBinding();
        //清除DialogFactory内部持有的引用
        clearDialogListener();
        //清除DialogFactory引用
        if(mDialogFactory!=null){
            mDialogFactory = null;
        }
}

    public void clearDialogListener() {
        if (mDialogFactory != null) {
            mDialogFactory.mListenerHolder.setDialogListener(null);
        }
    }

    /**
     * Returns null between onDestroyView and the next onCreateView, when no factory exists.
     */
    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        if (mDialogFactory != null) {
            return mDialogFactory.mListenerHolder.getDialogListener();
        }
        return null;
    }

    protected BaseMvpActivity getHoldingActivity() {
        return mActivity;
    }

    /**
     * Lazy loading is the default. Override with false to load as soon as initialize finishes.
     */
    protected boolean isLazyLoad() {
        return true;
    }

    protected void onVisible() {
        onLazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * A positive return is the id of the child view that state views wrap; 0 or less wraps the
     * whole root.
     */
    protected int setLoadingLayoutId() {
        return 0;
    }
    protected abstract void initDataBinding();

    protected abstract void unDataBinding();

    protected abstract P initPresenter();//抽象方法，具体的Fragment都会对应一个presenter实例，该实例称为Fragment较早地和Presenter关联地方

    protected abstract int getLayoutId();//Fragment内容视图layout id ,抽象方法，具体Fragment都要通过该方法来指定加载页面的绘制

    protected abstract void initView(View view, Bundle savedInstanceState); //初始化界面布局

    @Override
    public abstract void loadData();//BaseFragment 实现该接口，抽象给子Fragment执行

    protected void bindEventListener() {
    }

    //监听器方法实现
    @Override
    public void showLoadingDialog(String message) {
        // Does nothing while the view is destroyed and mDialogFactory is null.
        if (mDialogFactory != null) {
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
    public void showErrorView() {
        if (mStateView != null) {
            mStateView.showErrorView(this);
        }
    }

    @Override
    public void showErrorView(String msg) {
        if (mStateView != null) {
            mStateView.showErrorView(this);
        }
    }

    @Override
    public void showEmptyView(int resId) {
        if (mStateView != null) {
            mStateView.showEmptyView(this, resId);
        }
    }

    @Override
    public void showContentView() {
        if (mStateView != null) {
            mStateView.showContentView();
        }
    }

    @Override
    public void showLoadingView() {
        if (mStateView != null) {
            mStateView.showLoadingView();
        }
    }
    //统一处理接口失败返回
    @Override
    public void showErr(ApiError apiError) {
        // Uses the host activity from onAttach as the toast context.
        ToastUtil.showShortToast(mActivity, apiError.message);
    }

    @Override
    public void showErrorView(ApiError apiError) {
        // Passes this fragment and the error to ViewBinder instead of the state view.
        ViewBinder.bind(this, apiError);
    }

}
