/*
 * Bundles many unrelated deferred jobs into one Runnable. Each constructor stores an integer kind
 * together with a target and a payload, and run() switches on the kind, casts both objects to the
 * types that branch expects, and does the work. The work covers measurement consent and settings,
 * service connection events, upload controller setup, task continuations and listener dispatch,
 * background-fetch settings, and a bounded dispatcher loop. Some kinds chain through each other:
 * kind 24 submits a kind 23 runnable to a cached pool, and that runnable posts a kind 22 runnable
 * to the main handler. Callers must pair each kind with the object types its branch casts to, or
 * run() throws ClassCastException.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.internal.ads.an;
import com.google.android.gms.internal.ads.lx;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runnable whose work is selected by {@code kind}; {@code target} and {@code payload}
 * hold the objects that the selected work operates on.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Chooses the branch in run(); each typed constructor fixes it, and the two generic
     * constructors take it from the caller.
     */
    public final int kind;

    /**
     * Not final because the default branch replaces it with each next queued task. Every other
     * branch only reads it.
     */
    public Object payload;

    /**
     * Final: the object the selected work acts on. In kind 22 it is itself a TaskRunnable whose
     * own target is the callback.
     */
    public final Object target;

    /**
     * Kind 8: the controller goes into payload and the runnable into target. The completion is
     * only null-checked and is not stored.
     */
    public TaskRunnable(jobs.JobCompletion completion, UploadController controller, Runnable runnable) {
        this.kind = 8;
        this.payload = controller;
        this.target = runnable;
        Objects.requireNonNull(completion);
    }

    /**
     * Kind 14: runs under the lock on the entry's source, so the listener field read and the
     * callback are serialized against other users of that lock. A null listener is skipped.
     */
    private final void notifyCompletion() {
        synchronized (((tasks.ListenerEntry) this.target).source) {
            tasks.CompletionListener listener = (tasks.CompletionListener) ((tasks.ListenerEntry) this.target).listener;
            if (listener != null) {
                listener.onComplete((tasks.TaskResult) this.payload);
            }
        }
    }

    /**
     * Kind 15: the task's error must be non-null before the failure listener gets it, and the
     * check runs inside the same lock as the listener read.
     */
    private final void notifyFailure() {
        synchronized (((tasks.ListenerEntry) this.target).source) {
            tasks.FailureListener listener = (tasks.FailureListener) ((tasks.ListenerEntry) this.target).listener;
            if (listener != null) {
                Exception exception = ((tasks.TaskResult) this.payload).getError();
                checks.Checks.checkNotNull(exception);
                listener.onFailure(exception);
            }
        }
    }

    @Override
    public final void run() {
        // The default branch's loop counts tasks with this. Cases 2 and 4 read it only while it is
        // still 0.
        int iterations = 0;
        switch (this.kind) {
            case 0:
                ((MeasurementFrontend) this.target).setMeasurementEnabled((Boolean) this.payload, true);
                return ;
            case 1: {
                core.HostedComponent component = (MeasurementFrontend) this.target;
                MeasurementService service = (MeasurementService) component.host;
                MeasurementPreferences preferences = service.preferences;
                MeasurementService.checkPreferences(preferences);
                preferences.checkOnWorkerThread();
                preferences.checkOnWorkerThread();
                // The stored consent is parsed from the same preference key that the override path
                // below writes. A missing key passes null to parse.
                DmaConsent stored = DmaConsent.parse(preferences.getPreferences().getString("dma_consent_settings", null));
                DmaConsent proposed = (DmaConsent) this.payload;
                // The proposed consent replaces the stored one only when its source may override
                // the stored source. Otherwise it is logged and dropped.
                boolean overrides = ConsentPrecedence.canOverride(proposed.source, stored.source);
                MeasurementLogger logger = service.logger;
                if (overrides) {
                    SharedPreferences.Editor editorD = preferences.getPreferences().edit();
                    editorD.putString("dma_consent_settings", proposed.serialized);
                    editorD.apply();
                    MeasurementService.checkLogger(logger);
                    logger.verbose.log(proposed, "Setting DMA consent(FE)");
                    MeasurementService hostService = (MeasurementService) component.host;
                    // When the service is already connected, a consent update task is sent.
                    // Otherwise a fresh request is built and sent, but only if the service is
                    // usable.
                    boolean connected = hostService.getServiceClient().isServiceConnected();
                    ServiceClient client = hostService.getServiceClient();
                    if (connected) {
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        client.runOnService(new ConsentUpdateTask(client, 1));
                    } else {
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        if (client.isServiceUsable()) {
                            ServiceRequest request = client.buildRequest(false);
                            client.runOnService(new ServiceRequestTask(client, request, 4));
                        }
                    }
                } else {
                    MeasurementService.checkLogger(logger);
                    Integer source = proposed.source;
                    logger.notice.log(source, "Lower precedence consent source ignored, proposed source");
                }
                return ;
            }
            case 2: {
                // Cases 2 and 4 both act on the frontend's state. Here the installed event
                // interceptor is replaced, on the worker thread, after the frontend is
                // initialized.
                MeasurementFrontend frontend = ((AppMeasurementDynamiteService) this.target).z.frontend;
                MeasurementService.checkFrontend(frontend);
                callbacks.EventInterceptor interceptor = (callbacks.EventInterceptor) this.payload;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                if (interceptor != null) {
                    callbacks.EventInterceptor current = frontend.eventInterceptor;
                    if (interceptor != current) {
                        // iterations is still 0 here, so the condition reduces to current == null.
                        // Installing a different interceptor passes only when none is installed
                        // yet; reinstalling the same one or passing null skips the check.
                        checks.Checks.checkState("EventInterceptor already set.", current == null ? true : iterations != 0);
                    }
                }
                frontend.eventInterceptor = interceptor;
                return ;
            }
            case 3: {
                MeasurementFrontend frontend = (MeasurementFrontend) this.target;
                frontend.checkOnWorkerThread();
                // On SDK levels below 30 the payload is ignored and nothing is queued.
                if (Build.VERSION.SDK_INT >= 30) {
                    List triggerUris = (List) this.payload;
                    MeasurementPreferences preferences = ((MeasurementService) frontend.host).preferences;
                    MeasurementService.checkPreferences(preferences);
                    SparseArray timestamps = preferences.getTriggerUriTimestamps();
                    for (TriggerUri triggerUri : (List<TriggerUri>) triggerUris) {
                        int source = triggerUri.source;
                        // Skip trigger URIs that are not newer than the one already stored for this source.
                        if (timestamps.contains(source) && (Long) timestamps.get(source) >= triggerUri.timestamp) {
                            continue;
                        }
                        // For example, if source 1 has stored timestamp 100, a URI with timestamp
                        // 100 is skipped and one with 101 is queued.
                        frontend.pendingTriggerUris().add(triggerUri);
                    }
                    // Starts registration of queued URIs. Case 19 calls this again after each
                    // success, so registrations proceed one after another.
                    frontend.registerNextTriggerUri();
                }
                return ;
            }
            case 4: {
                MeasurementService service = (MeasurementService) ((MeasurementFrontend) this.target).host;
                AppMetadata metadata = service.getAppMetadata();
                String appId = (String) this.payload;
                String previous = metadata.appId;
                // The metadata is reset only when a previous non-null id differs from the new one.
                // For example, "a" to "b" resets, while null to "b" or "a" to "a" does not.
                int changed = previous != null && !previous.equals(appId) ? 1 : iterations;
                metadata.appId = appId;
                if (changed != 0) {
                    service.getAppMetadata().reset();
                }
                return ;
            }
            case 5: {
                ServiceClient client = (ServiceClient) this.target;
                RemoteService remoteService = client.remoteService;
                Object host = client.host;
                // With no bound remote service, the screen update is logged as an error and not
                // sent.
                if (remoteService == null) {
                    MeasurementLogger logger = ((MeasurementService) host).logger;
                    MeasurementService.checkLogger(logger);
                    logger.error.log("Failed to send current screen to service");
                } else {
                    try {
                        ScreenInfo screenInfo = (ScreenInfo) this.payload;
                        // A null screen is sent as id 0 with null name and class, still tagged
                        // with the package name.
                        if (screenInfo == null) {
                            remoteService.setCurrentScreen(0, null, null, ((MeasurementService) host).context.getPackageName());
                        } else {
                            remoteService.setCurrentScreen(screenInfo.screenId, screenInfo.screenName, screenInfo.screenClass, ((MeasurementService) host).context.getPackageName());
                        }
                        // Counted only after a send that did not throw. A RemoteException skips
                        // this and is logged.
                        client.recordServiceCall();
                    } catch (RemoteException e) {
                        MeasurementLogger logger = ((MeasurementService) ((ServiceClient) this.target).host).logger;
                        MeasurementService.checkLogger(logger);
                        logger.error.log(e, "Failed to send current screen to the service");
                    }
                }
                return ;
            }
            case 6:
                ((ServiceConnectionHandler) this.target).client.onServiceDisconnected((ComponentName) this.payload);
                return ;
            // Kind 7: the remote service reference is cleared before deciding between a delayed
            // retry and a disconnect.
            case 7: {
                ServiceClient client = ((ServiceConnectionHandler) this.target).client;
                client.remoteService = null;
                if (((connection.ConnectionStatus) this.payload).errorCode == 7777) {
                    // The single-thread scheduler is created lazily on first use and reused for
                    // later retries.
                    if (client.reconnectExecutor == null) {
                        client.reconnectExecutor = Executors.newScheduledThreadPool(1);
                    }
                    // Schedules a kind 21 dispatch task wrapping this runnable, delayed by the
                    // reconnect flag value in milliseconds. Other error codes go straight to
                    // onDisconnected.
                    client.reconnectExecutor.schedule(new dispatch.DispatchTask(21, this), ((Long) MeasurementFlags.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                } else {
                    client.onDisconnected();
                }
                return ;
            }
            case 8: {
                UploadController controller = (UploadController) this.payload;
                controller.checkInitialized();
                Runnable runnable = (Runnable) this.target;
                controller.worker().checkOnWorkerThread();
                // The pending list is created lazily. The runnable is appended and the whole list
                // is then run on the worker thread.
                if (controller.pendingTasks == null) {
                    controller.pendingTasks = new ArrayList<>();
                }
                controller.pendingTasks.add(runnable);
                controller.runPendingTasks();
                return ;
            }
            case 9: {
                jobs.JobCompletion completion = (jobs.JobCompletion) this.payload;
                JobParameters parameters = (JobParameters) this.target;
                // getClass() on a null completion throws NullPointerException before the job is
                // finished.
                completion.getClass();
                // Logs, then finishes the job with the stored parameters through the completion's
                // service.
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((JobServiceCallbacks) completion.service).finishJob(parameters);
                return ;
            }
            case 10: {
                com.google.android.gms.internal.measurement.O_2 callback = (com.google.android.gms.internal.measurement.O_2) this.target;
                // A RemoteException from the callback is logged as a warning and not rethrown, so
                // the caller's thread keeps running.
                try {
                    callback.q();
                } catch (RemoteException e) {
                    MeasurementService service = ((AppMeasurementDynamiteService) this.payload).z;
                    checks.Checks.checkNotNull(service);
                    MeasurementLogger logger = service.logger;
                    MeasurementService.checkLogger(logger);
                    logger.warning.log(e, "Failed to call IDynamiteUploadBatchesCallback");
                }
                return ;
            }
            // Kind 11: builds the upload components in a fixed order on the worker thread. Each
            // one is constructed around the controller, initialized, and only then assigned to the
            // controller, and the payload options are not read.
            case 11: {
                UploadController controller = (UploadController) this.target;
                controller.worker().checkOnWorkerThread();
                controller.connectivity = new UploadConnectivity(controller);
                UploadDatabase newDatabase = new UploadDatabase(controller);
                newDatabase.initialize();
                controller.database = newDatabase;
                UploadConfigHolder configHolder = controller.configHolder();
                UploadConfig config = controller.config;
                checks.Checks.checkNotNull(config);
                configHolder.config = config;
                UploadPreferences uploadPreferences = new UploadPreferences(controller);
                uploadPreferences.initialize();
                controller.preferences = uploadPreferences;
                UploadScheduler scheduler = new UploadScheduler(controller);
                scheduler.initialize();
                controller.uploadScheduler = scheduler;
                UploadBatcher batcher = new UploadBatcher(controller);
                batcher.initialize();
                controller.batcher = batcher;
                UploadTransport transport = new UploadTransport(controller);
                transport.initialize();
                controller.transport = transport;
                controller.metadata = new UploadMetadata(controller);
                // Components presumably count themselves as they initialize. A mismatch is only
                // logged, and setup continues.
                if (controller.initializedComponents != controller.totalComponents) {
                    MeasurementLogger logger = controller.logger();
                    Integer initializedCount = controller.initializedComponents;
                    Integer totalCount = controller.totalComponents;
                    logger.error.log(initializedCount, totalCount, "Not all upload components initialized");
                }

                // The flag is set only after every component is assigned, before the cleanup below
                // uses them.
                controller.initialized.set(true);
                controller.logger().verbose.log("UploadController is now fully initialized");
                controller.worker().checkOnWorkerThread();
                UploadDatabase database = controller.database;
                UploadController.checkComponent(database);
                database.deleteStaleEntries();
                UploadDatabase uploadDatabase = controller.database;
                UploadController.checkComponent(uploadDatabase);
                uploadDatabase.checkOnWorkerThread();
                uploadDatabase.checkInitialized();
                // Trigger URI cleanup runs only when the table is ready and the max-age flag is
                // non-zero.
                if (uploadDatabase.isTableReady()) {
                    Flag maxAge = MeasurementFlags.triggerUriMaxAge;
                    if (((Long) maxAge.get(null)).longValue() != 0L) {
                        SQLiteDatabase sqLiteDatabase = uploadDatabase.getDatabase();
                        MeasurementService service = (MeasurementService) uploadDatabase.host;
                        service.clock.getClass();
                        // A row is deleted when its timestamp is more than max age away from now
                        // in either direction. For example, with max age 1000, now 5000 and a row
                        // at 3500, abs(1500) > 1000 deletes it.
                        int deleted = sqLiteDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                        if (deleted > 0) {
                            MeasurementLogger logger = service.logger;
                            MeasurementService.checkLogger(logger);
                            Integer rowsDeleted = deleted;
                            logger.verbose.log(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }

                // The init time is written only while it is still 0, so later runs keep the first
                // value.
                if (controller.preferences.initTime.get() == 0L) {
                    LongPreference initTime = controller.preferences.initTime;
                    ((time.DefaultClock) controller.clock()).getClass();
                    initTime.set(System.currentTimeMillis());
                }

                controller.scheduleUpload();
                return ;
            }
            case 12: {
                tasks.ContinuationRunner runner = (tasks.ContinuationRunner) this.target;
                // A cancelled source task cancels the result without calling the continuation.
                if (((tasks.SettableTask) (tasks.TaskResult) this.payload).canceled) {
                    runner.result.setCanceled();
                } else {
                    Object value;
                    try {
                        value = runner.continuation.then((tasks.TaskResult) this.payload);
                    } catch (tasks.TaskExecutionException e) {
                        // An exception thrown by the continuation that wraps another Exception is
                        // unwrapped so the result gets the original error. Any other cause keeps
                        // the wrapper.
                        if (e.getCause() instanceof Exception) {
                            runner.result.setError((Exception) e.getCause());
                        } else {
                            runner.result.setError(e);
                        }
                        return ;
                    } catch (Exception e) {
                        runner.result.setError(e);
                        return ;
                    }
                    // Reached only when the continuation returned normally, so the result gets
                    // exactly one outcome.
                    runner.result.setValue(value);
                }

                return ;
            }
            // Kind 13: the continuation returns another task, and the runner's result is driven by
            // that inner task rather than set directly.
            case 13: {
                tasks.TaskResult continuationResult;
                try {
                    continuationResult = (tasks.TaskResult) ((tasks.ContinuationRunner) this.target).continuation.then((tasks.TaskResult) this.payload);
                } catch (tasks.TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ((tasks.ContinuationRunner) this.target).result.setError((Exception) e.getCause());
                    } else {
                        ((tasks.ContinuationRunner) this.target).result.setError(e);
                    }
                    return ;
                } catch (Exception e) {
                    ((tasks.ContinuationRunner) this.target).result.setError(e);
                    return ;
                }
                // A continuation that returns null fails the runner with a NullPointerException
                // instead of chaining.
                if (continuationResult == null) {
                    ((tasks.ContinuationRunner) this.target).fail(new NullPointerException("Continuation returned null"));
                } else {
                    tasks.ContinuationRunner runner = (tasks.ContinuationRunner) this.target;
                    // The runner is registered as success, failure and cancel listener on the
                    // inner task, all on the immediate executor, so the outer result follows
                    // whichever outcome the inner task reaches.
                    executors.ImmediateExecutor executor = tasks.TaskExecutors.immediate;
                    continuationResult.addSuccessCallback(executor, runner);
                    continuationResult.addFailureCallback(executor, (tasks.ContinuationRunner) this.target);
                    tasks.ContinuationRunner cancelTarget = (tasks.ContinuationRunner) this.target;
                    tasks.SettableTask settable = (tasks.SettableTask) continuationResult;
                    tasks.ListenerEntry entry = new tasks.ListenerEntry(executor, (tasks.CancelListener) cancelTarget);
                    settable.listeners.add(entry);
                    settable.dispatchListeners();
                }
                return ;
            }
            case 14:
                notifyCompletion();
                return ;
            case 15:
                notifyFailure();
                return ;
            // Kind 16: same locking pattern as kinds 14 and 15, passing the task's value to the
            // success listener.
            case 16:
                synchronized (((tasks.ListenerEntry) this.target).source) {
                    tasks.SuccessListener listener = (tasks.SuccessListener) ((tasks.ListenerEntry) this.target).listener;
                    if (listener != null) {
                        listener.onSuccess(((tasks.TaskResult) this.payload).getValue());
                    }
                }

                return ;
            case 17: {
                tasks.SettableTask next;
                try {
                    // Kind 17 mirrors kind 13 with a success continuation taken from the entry's
                    // source and given the task's value. CancellationException cancels the entry
                    // instead of failing it.
                    next = ((tasks.SuccessContinuation) ((tasks.ListenerEntry) this.target).source).then(((tasks.TaskResult) this.payload).getValue());
                } catch (tasks.TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ((tasks.ListenerEntry) this.target).fail((Exception) e.getCause());
                    } else {
                        ((tasks.ListenerEntry) this.target).fail(e);
                    }
                    return ;
                } catch (CancellationException e) {
                    ((tasks.ListenerEntry) this.target).cancel();
                    return ;
                } catch (Exception e) {
                    ((tasks.ListenerEntry) this.target).fail(e);
                    return ;
                }
                // The entry is chained to the returned task the same way as in kind 13, including
                // a new cancel listener entry added to its listener list.
                if (next == null) {
                    ((tasks.ListenerEntry) this.target).fail(new NullPointerException("Continuation returned null"));
                } else {
                    tasks.ListenerEntry entry = (tasks.ListenerEntry) this.target;
                    executors.ImmediateExecutor executor = tasks.TaskExecutors.immediate;
                    next.addSuccessCallback(executor, entry);
                    next.addFailureCallback(executor, (tasks.ListenerEntry) this.target);
                    tasks.ListenerEntry cancelTarget = (tasks.ListenerEntry) this.target;
                    tasks.ListenerEntry cancelEntry = new tasks.ListenerEntry(executor, (tasks.CancelListener) cancelTarget);
                    next.listeners.add(cancelEntry);
                    next.dispatchListeners();
                }
                return ;
            }
            case 18:
                // Runs the callable and stores its value. An Exception is stored as is, and any
                // other Throwable is wrapped in a RuntimeException before it is stored.
                try {
                    ((tasks.SettableTask) this.payload).setValue(((Callable) this.target).call());
                } catch (Exception e) {
                    ((tasks.SettableTask) this.payload).setError(e);
                } catch (Throwable e) {
                    ((tasks.SettableTask) this.payload).setError(new RuntimeException(e));
                }

                return ;
            case 19: {
                Object future = this.payload;
                // An ExecutionException reports its cause, while runtime exceptions and errors are
                // reported as they are. Each failure returns before the success path.
                try {
                    lx.j((Future) future);
                } catch (ExecutionException e) {
                    ((callbacks.TriggerUriCallback) this.target).onFailure(e.getCause());
                    return ;
                } catch (RuntimeException e) {
                    ((callbacks.TriggerUriCallback) this.target).onFailure(e);
                    return ;
                } catch (Error e) {
                    ((callbacks.TriggerUriCallback) this.target).onFailure(e);
                    return ;
                }
                callbacks.TriggerUriCallback callback = (callbacks.TriggerUriCallback) this.target;
                MeasurementFrontend frontend = (MeasurementFrontend) callback.frontend;
                frontend.checkOnWorkerThread();
                callback.markDone();
                // On success the in-flight flag is cleared and the backoff is reset to 1 before
                // the next queued URI is started.
                frontend.registeringTriggerUri = false;
                frontend.triggerUriBackoff = 1;
                MeasurementLogger logger = ((MeasurementService) frontend.host).logger;
                MeasurementService.checkLogger(logger);
                String uri = ((TriggerUri) callback.triggerUri).uri;
                logger.debug.log(uri, "Successfully registered trigger URI");
                frontend.registerNextTriggerUri();
                return ;
            }
            case 20: {
                SharedPreferences sharedPreferences = ((Context) this.payload).getSharedPreferences("TSBackgroundFetch", 0);
                // The target list must hold at least two non-null elements, the registration id at
                // index 0 and the client id at index 1.
                Object registrationId = ((List) this.target).get(0);
                Object clientId = ((List) this.target).get(1);
                SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                // Integer ids are widened so both keys are always stored as longs. Ids of any
                // other type leave their key untouched.
                if (registrationId.getClass() == Long.class) {
                    editorEdit.putLong("registrationCallbackId", ((Long) registrationId).longValue());
                } else if (registrationId.getClass() == Integer.class) {
                    editorEdit.putLong("registrationCallbackId", ((Integer) registrationId).longValue());
                }

                if (clientId.getClass() == Long.class) {
                    editorEdit.putLong("clientCallbackId", ((Long) clientId).longValue());
                } else if (clientId.getClass() == Integer.class) {
                    editorEdit.putLong("clientCallbackId", ((Integer) clientId).longValue());
                }

                editorEdit.apply();
                return ;
            }
            case 21:
                ((fetch.FetchLauncher) this.target).launch((Context) this.payload);
                return ;
            case 22:
                ((fetch.ConfigsCallback) ((TaskRunnable) this.target).target).onLoaded((List) this.payload);
                return ;
            case 23: {
                ArrayList configs = new ArrayList<>();
                // Reads the set of task ids. Each id has its own preferences file named
                // "TSBackgroundFetch:" plus the id.
                Set<String> set = ((Context) this.payload).getSharedPreferences("TSBackgroundFetch", 0).getStringSet("tasks", new HashSet<>());
                if (set != null) {
                    for (String taskId : set) {
                        fetch.FetchConfigBuilder taskConfig = new fetch.FetchConfigBuilder();
                        SharedPreferences prefsForTask = ((Context) this.payload).getSharedPreferences("TSBackgroundFetch:" + taskId, 0);
                        // Each setting overrides the builder default only if its key is present,
                        // so absent keys keep the defaults.
                        if (prefsForTask.contains("taskId")) {
                            taskConfig.taskId = prefsForTask.getString("taskId", taskId);
                        }
                        if (prefsForTask.contains("isFetchTask")) {
                            taskConfig.isFetchTask = prefsForTask.getBoolean("isFetchTask", taskConfig.isFetchTask);
                        }
                        if (prefsForTask.contains("minimumFetchInterval")) {
                            int interval = prefsForTask.getInt("minimumFetchInterval", taskConfig.minimumFetchInterval);
                            // Stored intervals below 1 are ignored and the default interval is
                            // kept.
                            if (interval >= 1) {

                                taskConfig.minimumFetchInterval = interval;
                            }
                        }
                        if (prefsForTask.contains("stopOnTerminate")) {
                            taskConfig.stopOnTerminate = prefsForTask.getBoolean("stopOnTerminate", taskConfig.stopOnTerminate);
                        }
                        if (prefsForTask.contains("requiredNetworkType")) {
                            taskConfig.setRequiredNetworkType(prefsForTask.getInt("requiredNetworkType", taskConfig.requiredNetworkType));
                        }
                        if (prefsForTask.contains("requiresBatteryNotLow")) {
                            taskConfig.requiresBatteryNotLow = prefsForTask.getBoolean("requiresBatteryNotLow", taskConfig.requiresBatteryNotLow);
                        }
                        if (prefsForTask.contains("requiresCharging")) {
                            taskConfig.requiresCharging = prefsForTask.getBoolean("requiresCharging", taskConfig.requiresCharging);
                        }
                        if (prefsForTask.contains("requiresDeviceIdle")) {
                            taskConfig.requiresDeviceIdle = prefsForTask.getBoolean("requiresDeviceIdle", taskConfig.requiresDeviceIdle);
                        }
                        if (prefsForTask.contains("requiresStorageNotLow")) {
                            taskConfig.requiresStorageNotLow = prefsForTask.getBoolean("requiresStorageNotLow", taskConfig.requiresStorageNotLow);
                        }
                        if (prefsForTask.contains("startOnBoot")) {
                            taskConfig.startOnBoot = prefsForTask.getBoolean("startOnBoot", taskConfig.startOnBoot);
                        }
                        if (prefsForTask.contains("jobService")) {
                            taskConfig.jobService = prefsForTask.getString("jobService", null);
                        }
                        if (prefsForTask.contains("forceAlarmManager")) {
                            taskConfig.forceAlarmManager = prefsForTask.getBoolean("forceAlarmManager", taskConfig.forceAlarmManager);
                        }
                        if (prefsForTask.contains("periodic")) {
                            taskConfig.periodic = prefsForTask.getBoolean("periodic", taskConfig.periodic);
                        }
                        if (prefsForTask.contains("delay")) {
                            taskConfig.delay = prefsForTask.getLong("delay", taskConfig.delay);
                        }
                        // Each task id yields one config. An empty id set yields an empty list
                        // that is still delivered.
                        configs.add(new fetch.FetchConfig(taskConfig));
                    }
                }
                // The configs are loaded off the main thread and delivered on it: this runnable
                // becomes the target of a kind 22 runnable, and case 22 reads the callback from
                // its target.
                fetch.BackgroundFetchManager.mainHandler().post(new TaskRunnable(this, 22, configs));
                return ;
            }
            case 24: {
                fetch.BackgroundFetchManager manager = fetch.BackgroundFetchManager.getInstance(((Context) this.payload).getApplicationContext());
                manager.getClass();
                // The callback wraps the manager and becomes the kind 23 target, which case 22
                // later casts to ConfigsCallback.
                handlers.DispatchCallback callback = new handlers.DispatchCallback(18, manager);
                Context context = manager.context;
                // The cached pool is kept in a static field, created on first use, and shared by
                // later calls.
                if (fetch.BackgroundFetchManager.executor == null) {
                    fetch.BackgroundFetchManager.executor = Executors.newCachedThreadPool();
                }

                // The context goes into payload and the callback into target, matching the
                // (payload, target, kind) constructor.
                fetch.BackgroundFetchManager.executor.execute(new TaskRunnable(context, callback, 23));
                return ;
            }
            case 25:
                ((adevents.AdEventSource) this.target).channel.send("onAdEvent", (Map) this.payload, null);
                return ;
            case 26:
                ((messaging.MessageDispatcher) this.target).dispatch((messaging.Message) this.payload);
                return ;
            // Kind 27 reverses the roles of kind 26: the dispatcher is the payload and the event
            // is the target.
            case 27:
                ((messaging.MessageDispatcher) this.payload).dispatch((events.Event) this.target);
                return ;
            default: {
                // Runs queued tasks; after 16 of them, hands this runnable back to the dispatcher when it needs a dispatch.
                do {
                    // A task that throws is passed to the handler, and the loop still moves on to
                    // the next task.
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable e) {
                        errors.ExceptionHandlers.handle(contexts.EmptyContext.instance, e);
                    }

                    scheduling.BoundedDispatcher limited = (scheduling.BoundedDispatcher) this.target;
                    AtomicIntegerFieldUpdater updater = scheduling.BoundedDispatcher.runningWorkersUpdater;
                    // When no task is queued, the loop returns, ending this worker.
                    Runnable next = limited.nextTask();
                    if (next == null) {
                        return ;
                    }
                    // The next task is stored in payload so the next pass runs it.
                    this.payload = next;
                } while (++iterations < 16 || !((scheduling.BoundedDispatcher) this.target).dispatcher.isDispatchNeeded());

                // Reached after at least 16 tasks once the dispatcher needs a dispatch. This same
                // runnable is resubmitted, and its count restarts at 0 on the next run.
                scheduling.BoundedDispatcher limited = (scheduling.BoundedDispatcher) this.target;
                limited.dispatcher.dispatch(limited, this);
                return ;
            }
        }
    }

    @Override
    public final String toString() {
        // For kind 19, the description is built from a StringHelper named after this class, with
        // the callback attached through a new holder that becomes the helper's tail. Other kinds
        // use Object's default.
        if (this.kind == 19) {
            text.StringHelper helper = new text.StringHelper(TaskRunnable.class.getSimpleName(), 0);
            callbacks.TriggerUriCallback callback = (callbacks.TriggerUriCallback) this.target;
            an holder = new an((values.ValueTag) null);
            ((an) helper.tail).C = holder;

			helper.tail = holder;
            holder.B = callback;

			return helper.toString();
        }
        return super.toString();
    }

    /**
     * Kind 1: the consent is the payload and the frontend the target. A null frontend fails here
     * rather than in run().
     */
    public TaskRunnable(MeasurementFrontend frontend, DmaConsent consent) {
        this.kind = 1;
        this.payload = consent;
        Objects.requireNonNull(frontend);
        this.target = frontend;
    }

    /**
     * Kind 0: run() passes the flag to setMeasurementEnabled along with true.
     */
    public TaskRunnable(MeasurementFrontend frontend, Boolean enabled) {
        this.kind = 0;
        this.payload = enabled;
        Objects.requireNonNull(frontend);
        this.target = frontend;
    }

    public TaskRunnable(ServiceConnectionHandler handler, ComponentName name) {
        this.kind = 6;
        this.payload = name;
        Objects.requireNonNull(handler);
        this.target = handler;
    }

    public TaskRunnable(ServiceConnectionHandler handler, connection.ConnectionStatus status) {
        this.kind = 7;
        this.payload = status;
        Objects.requireNonNull(handler);
        this.target = handler;
    }

    public TaskRunnable(ServiceClient client, ScreenInfo screenInfo) {
        this.kind = 5;
        this.payload = screenInfo;
        Objects.requireNonNull(client);
        this.target = client;
    }

    public TaskRunnable(UploadController controller, UploadOptions options) {
        this.kind = 11;
        this.payload = options;
        Objects.requireNonNull(controller);
        this.target = controller;
    }

    public TaskRunnable(AppMeasurementDynamiteService service, callbacks.EventInterceptor interceptor) {
        this.kind = 2;
        this.payload = interceptor;
        Objects.requireNonNull(service);
        this.target = service;
    }

    /**
     * Generic form: the first object becomes the target and the second the payload.
     */
    public TaskRunnable(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Generic form with the opposite order: the first object becomes the payload and the second
     * the target. Kind 24 uses this order for kind 23.
     */
    public TaskRunnable(Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.payload = obj;
        this.target = obj2;
    }
}
