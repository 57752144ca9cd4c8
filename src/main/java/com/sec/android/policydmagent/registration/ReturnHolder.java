/*
 * Passes one value from a callback to a waiting thread: with stores the value and releases a
 * one-shot latch, and get blocks on that latch and then returns the value.
 */
package com.sec.android.policydmagent.registration;

import com.sec.android.norrora.log.FileLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ReturnHolder<T> {

    public T value;
    private CountDownLatch terminated = new CountDownLatch(1);

    public ReturnHolder(T init) {
        value = init;
    }

    /**
     * Return without value. Just make CountDownLatch done.
     */
    public void with() {
        // Calls after the first do not block and leave the latch open; with(T) still overwrites
        // the value each time.
        terminated.countDown();
    }

    /**
     * @param value Return with value. Will be set value before return.
     */
    public void with(T value) {
        this.value = value;
        with();
    }

    public boolean isReturned() {
        boolean result = false;
        try {
            // A zero timeout makes this a non-blocking check; an interrupt yields false.
            result = terminated.await(0, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        return result;
    }

    public T get() {
        try {
            FileLog.DEBUG.I("wait");
            terminated.await();
        } catch (InterruptedException e) {
            // After an interrupt the flag is restored and the current value is returned without
            // waiting, which may still be the initial one.
            Thread.currentThread().interrupt();
        }
        return value;
    }
}
