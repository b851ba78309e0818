/*
 * Checks how RouteBuilder handles links in the jalnoren scheme through the code in its result
 * JSON. Malformed links get 3, missing or unreadable parameters get 2, a call that reached its
 * handler gets 1, a builder with no link gets 0, and a route nobody takes gets 404. The route
 * interface is a dynamic proxy that records the source passed to toMemberCenter and answers every
 * call with false or null. Two tests reach routes through TorleViaUtils.parseDataCode instead of
 * navigate.
 */
package app.jsbridge.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;

import engine.action.BooleanCallback;
import engine.action.ProtocolListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteBuilderTest {
    /**
     * Source values passed to toMemberCenter, in call order.
     */
    private final List<String> sources = new ArrayList<>();

    @After
    public void tearDown() {
        // RouteBuilder keeps the interface in static state, so it is cleared to keep one test's
        // proxy out of the next test.
        RouteBuilder.setRouteInterface(null);
    }

    private void installRouteInterface() {
        RouteBuilder.setRouteInterface((IBrowserRouteInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IBrowserRouteInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("toMemberCenter")) {
                        sources.add((String) args[0]);
                    }
                    // A proxy cannot return null for a primitive boolean, so boolean methods get
                    // FALSE and every other method gets null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    private static int code(String url) {
        // Runs navigate on a new RouteBuilder and reads the integer code field of its JSON result.
        JsonObject answer = JsonParser.parseString(new RouteBuilder("3").navigate(url).toResultJson()).getAsJsonObject();
        return answer.get("code").getAsInt();
    }

    @Test
    public void malformedLinksAndParamsAreRefusedBeforeAnyHandler() {
        installRouteInterface();
        // Only the jalnoren scheme is routed, so an https link of the same shape is refused with
        // 3.
        assertEquals(3, code("https://h.example/account/toMemberCenter"));
        // Exactly two non-empty path parts must follow the scheme; none, one, three, or an empty
        // category all give 3.
        assertEquals(3, code("jalnoren://"));
        assertEquals(3, code("jalnoren://account"));
        assertEquals(3, code("jalnoren://account/toMemberCenter/extra"));
        assertEquals(3, code("jalnoren:///toMemberCenter"));
        // Parameters must be JSON after the question mark, so a key=value query is answered with
        // 2.
        assertEquals(2, code("jalnoren://account/toMemberCenter?source=web"));
        // A builder that never navigated answers 0.
        assertEquals(0, JsonParser.parseString(new RouteBuilder("3").toResultJson()).getAsJsonObject().get("code").getAsInt());
        // None of these inputs reached toMemberCenter, so the checks happen before any handler is
        // called.
        assertEquals(0, sources.size());
    }

    @Test
    public void routesReachTheirHandlerByCategoryAndName() {
        // without the app's route interface every handled call is not implemented
        assertEquals(404, code("jalnoren://account/toMemberCenter?{\"source\":\"web\"}"));

        installRouteInterface();
        // Spaces around the link and inside the JSON key are trimmed. The question mark inside the
        // value stays part of it, so only the first one separates the route from its parameters.
        assertEquals(1, code("  jalnoren://account/toMemberCenter?{\" source \":\"web?tab=1\"}  "));
        assertEquals("web?tab=1", sources.get(0));
        // A known route with no parameters gives 2 and does not reach the handler.
        assertEquals(2, code("jalnoren://account/toMemberCenter"));
        assertEquals(404, code("jalnoren://account/noSuchCall"));
        // Category matching is case sensitive: Account does not match account.
        assertEquals(404, code("jalnoren://Account/toMemberCenter?{\"source\":\"web\"}"));
        assertEquals(404, code("jalnoren://util/closeWebClick"));
        // Only the first well-formed toMemberCenter call got through.
        assertEquals(1, sources.size());
    }

    @Test
    public void anItemLinkInTheAppSchemeReachesItsRoute() {
        installRouteInterface();
        DataBean bean = new DataBean();
        // An item with data code UrlInfo and a link in the app scheme goes through the same
        // routing, as the recorded source home shows.
        bean.setDataCode("UrlInfo");
        bean.setUrlInfo("jalnoren://account/toMemberCenter?{\"source\":\"home\"}");
        // No listener is passed, and the route still runs.
        TorleViaUtils.parseDataCode(bean, null);
        assertEquals("home", sources.get(0));
    }

    @Test
    public void aTrackMapWithMalformedJsonIsAnsweredAsInvalidParams() {
        // The json field inside the parameters must itself parse; text that is not JSON gives 2
        // even without a route interface.
        assertEquals(2, code("jalnoren://analysis/aiolosStartTrackMap?{\"var1\":\"home\",\"json\":\"not json\"}"));
    }

    @Test
    public void aRouteItemsApprovalReportsItsOwnActionAfterALaterClick() {
        List<BooleanCallback> approvals = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        // Keeps the approval callback of each onProtocolAction and the action of each
        // onActionResult.
        ProtocolListener listener = (ProtocolListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ProtocolListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onProtocolAction")) {
                        approvals.add((BooleanCallback) args[1]);
                    } else if (method.getName().equals("onActionResult")) {
                        actions.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // Both items are parsed before any approval is answered, so both callbacks are pending at
        // the same time.
        for (String action : new String[]{"first", "second"}) {
            DataBean bean = new DataBean();
            bean.setDataCode("RouteInfo");
            bean.setRouterInfo("action=" + action + "&ParentCheckType=multiplication");
            TorleViaUtils.parseDataCode(bean, listener);
        }
        // Answering the first approval after the second item was parsed must report first, not the
        // later action. Only one action is reported because the second approval is never answered.
        approvals.get(0).onResult(true);
        assertEquals(List.of("first"), actions);
    }
}
