/*
 * Checks the shared screen behaviour of BaseMvpActivity and BaseFragment using two minimal
 * subclasses that only count loadData calls. The first test follows the fragment through lazy
 * loading on becoming visible and the loading, error and content states. It also checks that the
 * error refresh button loads again. The other tests check that the progress dialog can be shown
 * after the fragment's view is rebuilt, and is removed when hidden right after showing.
 */
package com.ralbetec.android.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.mvp.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    /**
     * Uses no toolbar, a plain layout and no presenter; loads counts calls to loadData.
     */
    public static class HostActivity extends BaseMvpActivity<BasePresenter<HostActivity>, HostActivity> {
        int loads;

        @Override
        protected int getLayoutId() {
            return R.layout.common_empty_view;
        }

        @Override
        protected boolean isUseToolbar() {
            return false;
        }

        @Override
        protected void initWidget(Bundle savedInstanceState) {
        }

        @Override
        protected BasePresenter<HostActivity> initPresenter() {
            // Returning null shows the base classes can run without a presenter.
            return null;
        }

        @Override
        protected void initDataBinding() {
        }

        @Override
        protected void unDataBinding() {
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    /**
     * Fragment counterpart of HostActivity; loads counts how often the lazy load fired.
     */
    public static class PageFragment extends BaseFragment<BasePresenter<PageFragment>, PageFragment> {
        int loads;

        @Override
        protected void initDataBinding() {
        }

        @Override
        protected void unDataBinding() {
        }

        @Override
        protected BasePresenter<PageFragment> initPresenter() {
            return null;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.common_empty_view;
        }

        @Override
        protected void initView(View view, Bundle savedInstanceState) {
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    @Before
    public void setUp() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageLoadsWhenShownAndMovesBetweenItsStates() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The activity loads once during setup.
        assertEquals(1, host.loads);
        PageFragment page = new PageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Being added is not enough; the fragment waits until it is visible.
        assertEquals(0, page.loads);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
        View root = page.getView();
        // The base wraps the layout, so the page's own content is the first child of the root.
        View content = ((android.view.ViewGroup) root).getChildAt(0);

        page.showLoadingView();
        assertNotNull(root.findViewById(R.id.common_tv_tips));
        // The loading state hides the content as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, content.getVisibility());

        page.showErrorView();
        // The error view replaces the loading tips view instead of stacking on it.
        assertNull(root.findViewById(R.id.common_tv_tips));
        root.findViewById(R.id.common_tv_error_refresh).performClick();
        // The refresh load is posted to the main looper, so it runs only after the looper idles.
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.loads);

        page.showContentView();
        // The content state removes the error view and makes the content visible again.
        assertNull(root.findViewById(R.id.common_tv_error_refresh));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void loadingDialogShowsAfterTheViewIsRebuilt() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PageFragment page = new PageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Detaching and attaching destroys and recreates the fragment's view.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        page.showLoadingDialog("Loading");
        // The dialog is committed through the child fragment manager, so pending transactions are
        // run before the lookup.
        page.getChildFragmentManager().executePendingTransactions();
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("DialogFactory.progress"));
    }

    @Test
    public void loadingDialogHiddenRightAfterShowingGoesAway() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.showLoadingDialog("Loading");
        // Hiding before the show transaction has run must still leave no dialog once transactions
        // run.
        host.hideLoadingDialog();
        host.getSupportFragmentManager().executePendingTransactions();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("DialogFactory.progress"));
    }
}
