/*
 * Bundles many unrelated callbacks into one class that holds two untyped slots, primary and
 * secondary, and each method casts them to the types it needs, so an instance works only with the
 * methods that match the constructor that filled it. acquireLock and releaseLock form a pair: the
 * first blocks until it holds an exclusive file lock shared across processes, and the second frees
 * it. Other methods forward plugin results, turn key events into message maps, and handle failed
 * trigger registrations with growing retry delays. Others keep small caches: availability codes
 * per version, and content-provider values guarded by a version token.
 */
package work.state;

import common.Preconditions;
import common.Scope;

import analytics.ConfigFlags;
import analytics.DelayedTask;
import analytics.LoggedValue;
import analytics.Logger;
import analytics.MeasurementRuntime;
import analytics.PersistedState;
import analytics.TriggerRegistrar;
import analytics.TriggerUri;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.google.android.gms.internal.ads.W3_2;
import com.google.android.gms.internal.ads.Y3_2;
import com.google.android.gms.internal.ads.lx;
import com.google.android.gms.internal.measurement.P1_2;
import com.google.android.gms.internal.measurement.Q1_2;
import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.internal.measurement.T1_2;
import com.google.android.gms.internal.measurement.Z1_2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import handlers.Handler;

public final class CrossProcessLock implements com.dexterous.flutterlocalnotifications.g_2, W3_2, callbacks.ResultHandler,
        com.google.android.gms.internal.measurement.v, futures.ResultContinuation, responders.KeyResponder,
        plugin.OperationCallback, listeners.ChangeListener, messaging.MessageReply {

    public static CrossProcessLock instance;
    // What the two slots hold depends on the constructor that was used.
    public Object primary;
    public Object secondary;

    /**
     * Opens or creates a lock file in the app's files directory and returns an instance holding
     * the channel in primary and the lock in secondary. On IOException, Error or
     * OverlappingFileLockException (the lock is already held inside this JVM) it logs, frees
     * whatever was opened, and returns null. Callers must handle null and later call releaseLock.
     */
    public static CrossProcessLock acquireLock(Context context) {
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileChannel = randomAccessFile.getChannel();
            // Blocks until no other process holds the lock on this file.
            fileLock = fileChannel.lock();
            return new CrossProcessLock(fileChannel, fileLock, 0);
        } catch (IOException | Error | OverlappingFileLockException ex) {
            Log.e(
                    "CrossProcessLock",
                    "encountered error while creating and acquiring the lock, ignoring", ex);
        }
        // Reached only on failure; frees the lock and channel if they were created before the
        // error.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException ex) {
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException ex) {
            }
        }
        return null;
    }

    @Override
    public Scope a(com.google.android.gms.internal.measurement.n_2 value) {
        // Declares the value under the name in secondary in a new child of the scope in primary,
        // and also records that name as true in the child's declared map.
        Scope child = ((Scope) primary).createChild();
        String str = (String) secondary;
        child.declare(str, value);
        ((Map) child.declared).put(str, Boolean.TRUE);
        return child;
    }

    @Override
    public void success(Serializable serializable) {
        ((plugin.MethodResult) primary).success(serializable);
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent, keys.HandledCallback callback) {

        // Only ACTION_DOWN and ACTION_UP are sent; any other action, such as ACTION_MULTIPLE, goes
        // straight to the callback as unhandled.
        boolean isPressed = keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        int action = keyEvent.getAction();
        if (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP) {

            final Map<String, Object> data = new HashMap<String, Object>();
            data.put("type", isPressed ? "keydown" : "keyup");
            data.put("keymap", "android");
            data.put("flags", keyEvent.getFlags());
            // getUnicodeChar(0) gives the character with no meta keys applied, while
            // getUnicodeChar() below uses the event's own meta state.
            data.put("plainCodePoint", keyEvent.getUnicodeChar(0));
            data.put("codePoint", keyEvent.getUnicodeChar());

            data.put("keyCode", keyEvent.getKeyCode());
            data.put("scanCode", keyEvent.getScanCode());
            data.put("metaState", keyEvent.getMetaState());

            // Uses the combiner created by the KeyEventSender constructor, which gets each
            // character in turn, so it can keep state across events.
            Character ch = ((text.CharacterCombiner) secondary).combine(keyEvent.getUnicodeChar());
            data.put("character", ch.toString());
            data.put("source", keyEvent.getSource());
            data.put("deviceId", keyEvent.getDeviceId());
            data.put("repeatCount", keyEvent.getRepeatCount());

            // The reply reaches the callback through two nested ReplyAdapter layers, variant 21
            // around variant 20.
            input.KeyEventSender sender = (input.KeyEventSender) primary;
            ((Scope) sender.channel).send(data, new adapters.ReplyAdapter(21, new adapters.ReplyAdapter(20, callback)));
        } else {
            // Tells the framework the event was not handled.
            callback.onHandled(false);
        }
    }

    @Override
    public void error(HashMap hashMap, String s) {
        ((plugin.MethodResult) primary).error(hashMap, "sqlite_error", s);
    }

    @Override
    public void e(Y3_2 error) {
        // Logs the failed URL from primary together with the error, then completes the LoadResult
        // in secondary with null so the waiter is not left pending.
        String string = error.toString();
        StringBuilder builder = new StringBuilder("Failed to load URL: ");
        builder.append((String) primary);
        builder.append("\n");
        builder.append(string);
        logging.AdLogger.log(builder.toString());
        ((loading.LoadResult) secondary).complete(null);
    }

    @Override
    public void f(boolean granted) {
        ((plugin.MethodResult) primary).success(granted);
    }

    @Override
    public void h() {
        ((plugin.MethodResult) primary).error(null, "permissionRequestInProgress", "Another permission request is already in progress");
    }

    @Override
    public void onReply(Object obj) {
        ((ConcurrentLinkedQueue) ((settings.ConfigQueue) secondary).queue).remove((config.ConfigEntry) primary);
        if (!((ConcurrentLinkedQueue) ((settings.ConfigQueue) secondary).queue).isEmpty()) {
            StringBuilder message = new StringBuilder();
            message.append("The queue becomes empty after removing config generation ");
            message.append(String.valueOf(((config.ConfigEntry) primary).generation));
            Log.e("SettingsChannel", message.toString());
        }
    }

    @Override
    public futures.PendingResultImpl continueWith(Object obj) {
        reports.AppSettings appSettings = (reports.AppSettings) obj;
        // With no settings, it logs a warning and sends nothing.
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return lx.i(null);
        } else {
            // Pending reports are sent first; the report sender gets the session id from primary
            // only when the task's includeSession flag is set. Both results are combined into one.
            futures.PendingResult pending = crashes.CrashController.sendPendingReports(((crashes.CrashTask) secondary).controller);
            crashes.CrashTask task = (crashes.CrashTask) secondary;
            crashes.CrashController controller = task.controller;
            futures.PendingResult sent = controller.reportSender.send(controller.taskRunner.executor, task.includeSession ? (String) primary : null);
            return lx.o(Arrays.asList(pending, sent));
        }
    }

    /**
     * Looks up the calling thread's id in the map held by the AtomicReference in primary; returns
     * null when the thread has no entry (negative index). Needs the default branch of the int
     * constructor.
     */
    public Object currentValue() {
        perthread.ThreadValueMap map = (perthread.ThreadValueMap) ((AtomicReference) primary).get();
        int index = map.indexOf(Thread.currentThread().getId());
        return index >= 0 ? map.values[index] : null;
    }

    public void onRegistrationFailed(Throwable t) {
        TriggerRegistrar registrar = (TriggerRegistrar) secondary;
        // Must run on the worker thread; clearing registrationInProgress lets the next
        // registration start.
        registrar.checkOnWorkerThread();
        registrar.registrationInProgress = false;
        MeasurementRuntime runtime = (MeasurementRuntime) registrar.runtime;
        // 1: retriable, 2: retry with growing delay, 3: drop the URI
        int action = 2;
        // Action stays 2 (backoff) when the flag is off or the message is null. With the flag on:
        // IllegalStateException, a "garbage collected" message or a ServiceUnavailableException
        // gives 1. A SecurityException whose message does not end with READ_DEVICE_CONFIG gives 3.
        // Anything else stays 2.
        if (runtime.config.isEnabled(null, ConfigFlags.classifyTriggerErrors)) {
            String message = t.getMessage();
            registrar.blockedInBackground = false;
            if (message != null) {
                if (!(t instanceof IllegalStateException)
                        && !message.contains("garbage collected")
                        && !t.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (t instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        action = 3;
                    }
                } else {
                    // Marks the failure as a background block only for retriable errors whose
                    // message contains "Background".
                    if (message.contains("Background")) {
                        registrar.blockedInBackground = true;
                    }
                    action = 1;
                }
            }
        }

        Logger logger = runtime.logger;
        // Subtracting 1 maps action 1 to case 0, action 2 to case 1, and action 3 to default.
        switch (action - 1) {
            case 0: {
                MeasurementRuntime.checkLogger(logger);
                LoggedValue appId = Logger.wrap(runtime.getAppInfo().getAppId());
                LoggedValue error = Logger.wrap(t.toString());
                String str = "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable";
                logger.warningLog.logPair(appId, error, str);
                // A retriable error resets the backoff and requeues the URI without scheduling a
                // retry.
                registrar.retryDelaySeconds = 1;
                registrar.getPendingTriggers().add((TriggerUri) primary);
                break;
            }
            case 1: {
                registrar.getPendingTriggers().add((TriggerUri) primary);
                // Once the delay passes the configured maximum, the URI is requeued and the delay
                // is reset to 1, with no retry scheduled.
                if (registrar.retryDelaySeconds > ((Integer) ConfigFlags.maxRetryDelaySeconds.get(null)).intValue()) {
                    registrar.retryDelaySeconds = 1;
                    MeasurementRuntime.checkLogger(logger);
                    LoggedValue appId = Logger.wrap(runtime.getAppInfo().getAppId());
                    LoggedValue error = Logger.wrap(t.toString());
                    String str = "registerTriggerAsync failed. May try later. App ID, throwable";
                    logger.warningLog.logPair(appId, error, str);
                    break;
                }
                MeasurementRuntime.checkLogger(logger);
                LoggedValue appId = Logger.wrap(runtime.getAppInfo().getAppId());
                LoggedValue delay = Logger.wrap(String.valueOf(registrar.retryDelaySeconds));
                LoggedValue error = Logger.wrap(t.toString());
                logger.warningLog.logTriple("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error);
                int time = registrar.retryDelaySeconds;
                if (registrar.retryTask == null) {
                    // The retry task is created lazily once and reused for later failures.
                    registrar.retryTask = new DelayedTask(registrar, runtime, 1);
                }
                registrar.retryTask.schedule(((long) time) * 1000L);
                // Doubles the delay after each scheduled retry: 1 s, then 2, 4, 8, and so on until
                // it passes the maximum.
                registrar.retryDelaySeconds = registrar.retryDelaySeconds + registrar.retryDelaySeconds;
                break;
            }
            default: {
                MeasurementRuntime.checkLogger(logger);
                LoggedValue appId = Logger.wrap(runtime.getAppInfo().getAppId());
                logger.errorLog.logPair(appId, t, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
                // Dropping the URI still records its source timestamp, resets the backoff, and
                // moves on to the next pending trigger.
                this.flushUriSources();

                registrar.retryDelaySeconds = 1;
                registrar.registerNextTrigger();
                break;
            }
        }
    }

    /**
     * Only valid on an instance from acquireLock. It releases the lock before closing its channel;
     * an IOException is logged, not rethrown.
     */
    public void releaseLock() {
        try {
            ((FileLock) secondary).release();
            ((FileChannel) primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    // Always ends in a NullPointerException.
    public void checkHandler() {
        ((Handler) ((holders.HandlerHolder) secondary).handler).getClass();
        throw null;
    }

    /**
     * Caches an availability code per minimum version in the SparseIntArray in primary, using -1
     * as the "not cached" marker.
     */
    public int resolveErrorCode(Context context, api.ApiClient client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);
        int e = client.getMinVersion();
        int i1 = ((SparseIntArray) primary).get(e, -1);
        if (i1 != -1) {
            return i1;
        }
        int i = 0;
        while (true) {
            if (i >= ((SparseIntArray) primary).size()) {
                i1 = -1;
                break;
            }
            int keyAt = ((SparseIntArray) primary).keyAt(i);
            // A cached 0 for any higher version is reused. For example, with cache {20: 0} and
            // version 15, this returns 0 and stores 15 → 0; with {20: 2}, the checker is called.
            if (keyAt > e && ((SparseIntArray) primary).get(keyAt) == 0) {
                i1 = 0;
                break;
            }
            i++;
        }
        if (i1 == -1) {
            // If the checker itself returns -1, that value is stored, but later lookups read it as
            // a miss and check again.
            i1 = ((availability.AvailabilityChecker) secondary).check(context, e);
        }
        ((SparseIntArray) primary).put(e, i1);
        return i1;
    }

    // Reads the key from the shared cache, querying the content provider on a miss.
    public Object getGservicesValue() {
        Z1_2 supplier = (Z1_2) primary;
        String key = (String) secondary;
        Context context = supplier.a;
        ContentResolver contentResolver = context.getContentResolver();
        T1_2 cache = P1_2.a;
        // Fails before taking the lock if the context has no ContentResolver.
        if (contentResolver == null) {
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }
        Object version;
        synchronized (cache) {
            // On first use, builds the value map, sets a new version token, and registers an
            // observer on the URI and its descendants.
            if (cache.b == null) {
                cache.a.set(false);
                cache.b = new HashMap<>(16, 1.0f);
                cache.g = new Object();
                contentResolver.registerContentObserver(
                        Q1_2.a, true, new observers.CacheObserver(cache));
            } else {
                // When the flag has been set, it is cleared and every cached map is emptied, and a
                // new version token is made.
                if (cache.a.getAndSet(false)) {
                    cache.b.clear();
                    cache.c.clear();
                    cache.d.clear();
                    cache.e.clear();
                    cache.f.clear();
                    cache.g = new Object();
                }
            }
            // The token taken here lets the later write detect a reset that happens during the
            // query.
            version = cache.g;
            // containsKey is used so a cached null is returned without querying again.
            if (cache.b.containsKey(key)) {
                String cached = (String) cache.b.get(key);
                return cached;
            }
        }
        String string;
        // The provider query runs outside the lock so other lookups are not blocked.
        try {
            Uri uri = Q1_2.a;
            ContentProviderClient client = contentResolver.acquireUnstableContentProviderClient(uri);
            if (client == null) {
                throw new S1_2("Unable to acquire ContentProviderClient");
            }
            try {
                // The key is passed as the selection argument, and the value is read from column 1
                // of the first row, or null when there are no rows.
                try (Cursor query = client.query(uri, null, null, new String[]{key}, null)) {
                    if (query == null) {
                        throw new S1_2("ContentProvider query returned null cursor");
                    }
                    string = !query.moveToFirst() ? null : query.getString(1);
                }
            } catch (RemoteException e) {
                throw new S1_2(e);
            } finally {
                client.release();
            }
        } catch (S1_2 e) {
            return null;
        }
        if (string != null && string.equals(null)) {
            string = null;
        }
        synchronized (cache) {
            // Stores the value only if no reset has replaced the token since the lookup began, so
            // a value read before the reset is not cached.
            if (version == cache.g) {
                cache.b.put(key, string);
            }
        }
        return string;
    }

    /**
     * Needs a TriggerUri in primary and a TriggerRegistrar in secondary. Records the trigger's
     * source → timestamp pair, then saves the whole sparse array as a bundle.
     */
    public void flushUriSources() {
        MeasurementRuntime runtime = (MeasurementRuntime) ((TriggerRegistrar) this.secondary).runtime;
        PersistedState state = runtime.persistedState;
        MeasurementRuntime.checkState(state);
        SparseArray sources = state.getUriSources();
        TriggerUri trigger = (TriggerUri) primary;
        sources.put(trigger.source, trigger.timestamp);
        PersistedState state2 = runtime.persistedState;
        MeasurementRuntime.checkState(state2);

        // Parallel arrays: keys[i] and timestamps[i] describe the same source, in the sparse
        // array's key order.
        int[] keys = new int[sources.size()];
        long[] timestamps = new long[sources.size()];
        for (int i = 0; i < sources.size(); i++) {
            keys[i] = sources.keyAt(i);
            // Every value in the sparse array must be a Long, or this cast fails.
            timestamps[i] = ((Long) sources.valueAt(i)).longValue();
        }

        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", keys);
        bundle.putLongArray("uriTimestamps", timestamps);

        state2.triggerUriSources.put(bundle);
    }

    /**
     * Variants 6, 7, 11 and 20 leave both slots null, 8 puts a HashMap in secondary, and 19 puts a
     * counter in each slot. Every other value sets up the per-thread map that currentValue reads.
     */
    public CrossProcessLock(int variant) {
        switch (variant) {
            case 6:
            case 7:
            case 11:
            case 20:
                break;
            case 8:
                secondary = new HashMap<>();
                break;
            case 19:
                primary = new AtomicInteger();
                secondary = new AtomicInteger();
                break;
            default:
                primary = new AtomicReference<>(perthread.ThreadValueMaps.EMPTY);
                secondary = new Object();
                break;
        }
    }

    /**
     * Sets up onKeyEvent: the sender goes in primary and a new character combiner in secondary.
     */
    public CrossProcessLock(input.KeyEventSender sender) {
        secondary = new text.CharacterCombiner(14);
        this.primary = sender;
    }

    public CrossProcessLock() {
        primary = new LongSparseArray<>();
        secondary = new PriorityQueue<>();
    }

    /**
     * defaultDataMode is ignored; acquireLock uses this constructor with the channel and the lock.
     */
    public CrossProcessLock(Object primary, Object secondary, int defaultDataMode) {
        this.primary = primary;
        this.secondary = secondary;
    }
    /**
     * The argument order is reversed compared with the three-argument constructor: the first
     * argument goes into secondary.
     */
    public CrossProcessLock(Object secondary, Object primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Both arguments are ignored and both slots stay null.
     */
    public CrossProcessLock(int first, int second) {
    }
}
