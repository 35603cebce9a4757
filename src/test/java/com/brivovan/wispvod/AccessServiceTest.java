package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityEvent;

import com.brivovan.wispvod.service.RobotAccessService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccessServiceTest {

    private static void front(RobotAccessService service, String packageName) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void swipesEveryDurationForAnEnabledStoreOnly() {
        AccessStoresTest.startWithStores("Clips", "com.example.clips", "10", "true",
                "Shorts", "com.example.shorts", "10", "false");
        RobotAccessService service = Robolectric.setupService(RobotAccessService.class);

        front(service, "com.example.clips");
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, shadowOf(service).getGesturesDispatched().size());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(2, shadowOf(service).getGesturesDispatched().size());

        front(service, "com.example.shorts");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, shadowOf(service).getGesturesDispatched().size());
    }
}
