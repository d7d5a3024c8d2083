/* Stand-in for the Google Play services Task: a finished result (see README). */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    public T getResult() {
        if (result == null) {
            throw new IllegalStateException("Task failed");
        }
        return result;
    }
}
