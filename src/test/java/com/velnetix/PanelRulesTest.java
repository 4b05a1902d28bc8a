/*
 * Counts the ad loads that each panel class's static loadAgain starts, one NativeAdsManager log
 * line per load. A paused main looper keeps loads in flight, and idle lets them finish.
 * neverLoaded uses reflection to set a class's static flags and counter back to their state before
 * any ad loaded, and then pauses the looper. Each test starts a fresh activity and clears the log,
 * so the startup loads are not counted.
 */
package com.velnetix;

import static com.lanlanix.fruitmania.bomb.free.GameHost.logs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.lanlanix.fruitmania.bomb.free.GameHost;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The reload rules of the panels' two forms of loadAgain (NativeBuy's and NativeSpin's) and ExitView's. */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {

    /**
     * Lets method references to the different classes' static loadAgain be passed around and
     * called alike.
     */
    interface Panel {
        void loadAgain();
    }

    private static final Panel BUY = NativeBuy::loadAgain;
    private static final Panel SPIN = NativeSpin::loadAgain;

    private ViewGroup content;

    @Before
    public void start() {
        content = GameHost.start().get().findViewById(android.R.id.content);
        ShadowLog.clear();
    }

    /** Puts a class back to before its first ad loaded, and holds back the loads it starts. */
    private static void neverLoaded(Class<?> panel) throws Exception {
        // Writes the static fields by reflection: count is set to 0 and both flags to false. A
        // class that lacks a field is skipped.
        for (String name : new String[] {"isLoading", "isLoading_again", "count"}) {
            try {
                Field field = panel.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("count") ? (Object) 0 : (Object) false);
            } catch (NoSuchFieldException e) {
                // ExitView has no count
            }
        }
        shadowOf(Looper.getMainLooper()).pause();
    }

    private static int loads() {
        return logs("NativeAdsManager").size();
    }

    @Test
    public void beforeTheFirstLoadEveryFourthCallReloads() throws Exception {
        for (Class<?> form : new Class<?>[] {NativeBuy.class, NativeSpin.class}) {
            Panel panel = form == NativeBuy.class ? BUY : SPIN;
            neverLoaded(form);
            ShadowLog.clear();
            for (int call = 1; call <= 8; call++) {
                panel.loadAgain();
                // Integer division gives the expected count: calls 1 to 3 load nothing, call 4
                // loads once, and call 8 loads a second time.
                assertEquals(form + " call " + call, call / 4, loads());
            }
        }
    }

    @Test
    public void afterALoadOneReloadThenOnlyLogsUntilTheNextLoad() {
        // The startup load has finished, so the first call reloads and the next two do not. Idling
        // completes that load, so the fourth call reloads, giving 2.
        for (Panel panel : new Panel[] {BUY, SPIN}) {
            ShadowLog.clear();
            panel.loadAgain();
            panel.loadAgain();
            panel.loadAgain();
            assertEquals(1, loads());
            shadowOf(Looper.getMainLooper()).idle();
            panel.loadAgain();
            assertEquals(2, loads());
        }
    }

    @Test
    public void aFailedReloadLetsTheNextCallReloadAgain() {
        Panel[] panels = {NativePause::loadAgain, BUY, NativeSetting::loadAgain, NativeSign::loadAgain,
                NativeToday::loadAgain, NativeStar::loadAgain, NativeWin::loadAgain, NativeTarget::loadAgain,
                SPIN, NativeLose::loadAgain, NativeLoading::loadAgain, ExitView::loadAgain};
        // failWith makes every load fail and is reset in finally. After a failed load the next
        // call reloads again, so each of the twelve panels counts 2.
        NativeAdsManager.failWith = new AdError(1000, "Network Error");
        try {
            for (int i = 0; i < panels.length; i++) {
                ShadowLog.clear();
                panels[i].loadAgain();
                shadowOf(Looper.getMainLooper()).idle();
                panels[i].loadAgain();
                assertEquals("panel " + i, 2, loads());
            }
        } finally {
            NativeAdsManager.failWith = null;
        }
    }

    @Test
    public void thePausePanelStaysHiddenUntilAnAdHasLoaded() throws Exception {
        View pause = content.getChildAt(9);
        neverLoaded(NativePause.class);
        // No ad has loaded yet, so the request to show is ignored. The fourth call below starts a
        // load, and once idle completes it, the same request shows the panel.
        NativePause.setVisible(View.VISIBLE);
        assertEquals(View.GONE, pause.getVisibility());
        for (int call = 1; call <= 4; call++) {
            NativePause.loadAgain();
        }
        shadowOf(Looper.getMainLooper()).idle();
        NativePause.setVisible(View.VISIBLE);
        assertEquals(View.VISIBLE, pause.getVisibility());
    }

    @Test
    public void exitViewReloadsOnEveryCallBeforeALoadAndOnceAfterIt() throws Exception {
        // Two calls after the startup load give one reload. After neverLoaded, each call reloads,
        // so two calls give 2.
        ExitView.loadAgain();
        ExitView.loadAgain();
        assertEquals(1, loads());
        shadowOf(Looper.getMainLooper()).idle();

        neverLoaded(ExitView.class);
        ShadowLog.clear();
        ExitView.loadAgain();
        ExitView.loadAgain();
        assertEquals(2, loads());
    }

    @Test
    public void hidingTheExitPanelReloadsOnlyWhileNoFreshAdIsShown() {
        // Two shows open and close the panel with no reload while its ad is fresh. After a
        // loadAgain, the next close reloads once, for a total of 1 + 1 = 2.
        ExitView.show();
        ExitView.show();
        assertEquals(0, loads());
        ExitView.loadAgain();
        ExitView.show();
        ExitView.show();
        assertEquals(2, loads());
    }
}
