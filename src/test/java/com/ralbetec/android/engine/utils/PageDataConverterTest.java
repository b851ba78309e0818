/*
 * Feeds a parsed page response through PageDataConverter and checks the fields it fills in on each
 * item. Each item gets its 1-based position, its area and page ids, and the area name. It also
 * gets the more-link and column id from the area style. Album ids, item ids, flags and update text
 * come from id, refID, markTag and fieldData, depending on dataCode. convert changes the beans in
 * place, so the test reads results back from the same page object.
 */
package com.ralbetec.android.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.R;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.engine.bean.FieldDataBean;
import com.ralbetec.android.engine.bean.StyleFieldDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageDataConverterTest {

    @Test
    public void pageResponseIsFilledPerAreaAndDataCode() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        // Area a1 has a module code and three items of different data codes, while area a2 has
        // none.
        String json = "{\"pageID\":\"p1\",\"areaData\":[{\"areaID\":\"a1\",\"areaName\":\"Hot\",\"moduleCode\":\"M1\","
                + "\"style\":{\"headerMore\":1,\"headerMoreTag\":\"Column\",\"headerMoreID\":\"c9\"},"
                + "\"data\":[{\"id\":\"12\",\"title\":\"Album\",\"dataCode\":\"Media_Album\",\"markTag\":\"热,连载\",\"fieldData\":{\"mediaCount\":8}},"
                + "{\"id\":\"34\",\"refID\":\"12\",\"dataCode\":\"MediaInfo\",\"fieldData\":{\"albumName\":\"Album\"}},"
                + "{\"id\":\"route=1\",\"dataCode\":\"RouteInfo\"}]},"
                + "{\"areaID\":\"a2\",\"data\":[{\"id\":\"56\",\"dataCode\":\"Media_Album\"}]}]}";
        // A TypeToken keeps both generic parameters, so fieldData and style parse into the
        // concrete bean types.
        PageServerBean<FieldDataBean, StyleFieldDataBean> page = GsonUtils.fromJson(json,
                new TypeToken<PageServerBean<FieldDataBean, StyleFieldDataBean>>() {
                }.getType());

        new PageDataConverter().convert(page);

        List<AreaDataBean<FieldDataBean, StyleFieldDataBean>> areas = page.getAreaData();
        List<DataBean<FieldDataBean>> items = areas.get(0).getData();
        DataBean<FieldDataBean> album = items.get(0);
        // Positions count from 1 within the area.
        assertEquals(1, album.getPosition());
        assertEquals("a1", album.getAreaId());
        assertEquals("p1", album.getPageId());
        assertEquals("Hot", album.getCurrentAreaName());
        // headerMore 1 with tag "Column" gives a more-link whose column id comes from
        // headerMoreID.
        assertTrue(album.isMore());
        assertEquals("c9", album.getColumnId());
        // The item's text id "12" is read as the album id 12.
        assertEquals(12, album.getAlbumId());
        // The first mark tag in "热,连载" selects the hot flag drawable.
        assertEquals(R.drawable.common_flag_hot, album.getFlag());
        // mediaCount 8 is formatted into the update text string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_update_info, 8), album.getSerialInfo());

        DataBean<FieldDataBean> video = items.get(1);
        assertEquals(2, video.getPosition());
        // For MediaInfo the album id comes from refID "12", and the item's own id 34 becomes the
        // item id.
        assertEquals(12, video.getAlbumId());
        assertEquals(Integer.valueOf(34), video.getItemId());
        assertEquals("Album", video.getAlbumName());
        // No episode number is given, so it stays -1.
        assertEquals(-1, video.getNo());
        // For RouteInfo the id text is kept whole as the router info.
        assertEquals("route=1", items.get(2).getRouterInfo());

        // an area without a module code is left as it came
        assertEquals(0, areas.get(1).getData().get(0).getPosition());
    }
}
