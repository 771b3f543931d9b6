/*
 * Runs background work for a target without keeping the target alive. The target is looked up
 * once, at the start of doInBackground, and handed to runInBackground, which subclasses implement
 * instead of doInBackground.
 */
package com.velvalin.dailyup.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask that holds its target (usually an Activity) weakly and hands it to runInBackground.
 * Once the target is gone the background step is skipped and the result is null.
 */
public abstract class BaseAsyncTask<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<T> targetRef;

    public BaseAsyncTask(T target) {
        this.targetRef = new WeakReference<T>(target);
    }

    /**
     * final, so subclasses cannot bypass the target check; onPostExecute receives null when the
     * target was already collected.
     */
    @Override
    protected final Result doInBackground(Params... params) {
        T target = targetRef.get();
        if (target == null) {
            return null;
        }
        return runInBackground(target, params);
    }

    protected abstract Result runInBackground(T target, Params... params);
}
