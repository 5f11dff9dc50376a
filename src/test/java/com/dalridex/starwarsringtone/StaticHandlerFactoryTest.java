/*
 * Checks that a handler from StaticHandlerFactory passes each message to its target through the
 * main looper. It also checks that messages are dropped once the handler's weak reference to the
 * target is cleared, so message 8 never arrives and received still holds only 7.
 */
package com.dalridex.starwarsringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticHandlerFactoryTest {

    @Test
    public void messageReachesTargetsHandleMessage() {
        List<Integer> received = new ArrayList<>();
        IStaticHandler target = msg -> received.add(msg.what);
        // sendEmptyMessage only queues the message; the idle call delivers it.
        StaticHandlerFactory.create(target).sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), received);
        StaticHandlerFactory.StaticHandler stale = StaticHandlerFactory.create(target);
        // Clearing weakRef acts as if the target had been garbage-collected.
        stale.weakRef.clear();
        stale.sendEmptyMessage(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), received);
    }
}
