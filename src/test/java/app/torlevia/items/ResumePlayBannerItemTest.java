/*
 * Binds ResumePlayBannerItem through its real layout and its convert method, using a DataBean
 * whose field data carries a replace type. It then calls the card's focus listener by hand to see
 * what the item writes into the PageItemState it was given. Replace type 2 shows the resume panel
 * with a fixed title plus the album name, and its focus marks the state selected. Replace type 0
 * keeps the video card, and its focus marks the state expanded instead.
 */
package app.torlevia.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.grid.PageItemState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResumePlayBannerItemTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The module context must be set before items inflate views or read resources.
        ModuleManager.init(app);
    }

    private View bind(ResumePlayBannerItem item, int position, int replaceType) {
        // The layout is inflated against a FrameLayout parent but not attached (false), so layout
        // params resolve while the view stays detached.
        View view = LayoutInflater.from(app).inflate(item.getLayoutId(), new FrameLayout(app), false);
        DataBean<MainFieldDataBean> bean = new DataBean<>();
        MainFieldDataBean fieldData = new MainFieldDataBean();
        fieldData.setReplaceType(replaceType);
        bean.setFieldData(fieldData);
        bean.setPosition(position);
        bean.setTitle("Episode 4");
        bean.setAlbumName("Bears");
        // Visibility and focus listeners are set only here, so every assertion depends on this
        // call.
        item.convert(new BaseViewHolder(view), bean);
        return view;
    }

    /** A card replaced by the latest play record shows the resume panel, which takes the focus. */
    @Test
    public void resumePlayCardShowsThePanelAndRecordsTheFocusedRowStart() {
        // The item writes focus results into this shared state, so the test reads them back from
        // it.
        PageItemState state = new PageItemState();
        ResumePlayBannerItem item = new ResumePlayBannerItem(state);
        // Position 3 with replace type 2, the resume-play case.
        View view = bind(item, 3, 2);

        View panel = view.findViewById(R.id.clResumePlay);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The video card is INVISIBLE rather than GONE, so it still takes up its space under the
        // panel.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.videoFocusStatusView).getVisibility());
        // The title comes from a fixed string resource, not from the bean's "Episode 4". The lower
        // line shows the album name.
        assertEquals(app.getString(R.string.common_page_engine_replace_item_resume_play),
                ((TextView) view.findViewById(R.id.tvResumePlayTitle)).getText().toString());
        assertEquals("Bears", ((TextView) view.findViewById(R.id.tvResumePlayTitleBottom)).getText().toString());

        // The listener is called directly with hasFocus true, because the detached view is never
        // really focused.
        panel.getOnFocusChangeListener().onFocusChange(panel, true);
        assertTrue(state.isSelected());
        assertFalse(state.isExpanded());
        // The state records the root view passed to convert as the item view.
        assertSame(view, state.getItemView());
        assertEquals(View.VISIBLE, view.findViewById(R.id.resumePlayFocusedBg).getVisibility());
    }

    @Test
    public void plainCardKeepsTheVideoAndMarksTheRowEnd() {
        PageItemState state = new PageItemState();
        ResumePlayBannerItem item = new ResumePlayBannerItem(state);
        // Position 6 with replace type 0, a plain card.
        View view = bind(item, 6, 0);

        View card = view.findViewById(R.id.videoFocusStatusView);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.clResumePlay).getVisibility());
        // Here focus comes through the video card's listener, since the panel is hidden.
        card.getOnFocusChangeListener().onFocusChange(card, true);
        assertTrue(state.isExpanded());
        assertFalse(state.isSelected());
    }
}
