/*
 * Stand-in for com.google.android.gms.tasks.Tasks of Google Play services, which cannot be had
 * here: makes the completed tasks the other stand-ins return.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
