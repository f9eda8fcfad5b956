/*
 * Wraps one payload object per instance and implements many unrelated callback interfaces, with
 * the constructor used and the int kind deciding what that payload is: a handler, a store, a
 * content provider client, a view controller, a class loader, an atomic flag, a state holder or an
 * object passed in by the caller. Each method casts payload to the type it expects and trusts that
 * the holder was built for it; only accept switches on kind, and a mismatched call fails with
 * ClassCastException. The code covers font provider queries, reflective window layout listener
 * registration, a compare-and-set load state machine, retry logic for a signal collection web
 * view, raw binder transactions and parsing of session messages posted from a web view.
 */
package app.bridge;

import adclient.AdExecutors;
import adclient.AdLog;
import adclient.PingResult;
import adclient.UrlPinger;

import adconfig.ClientConfig;

import adrequest.AdFormatType;
import adrequest.RequestConfig;

import adruntime.AdRuntime;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import appset.AppSetCallback;
import appset.AppSetClient;
import appset.AppSetParcels;
import appset.AppSetService;

import boundary.Results;

import callbacks.LayoutCallback;

import checks.Preconditions;

import com.google.android.gms.internal.ads.Ao;
import com.google.android.gms.internal.ads.G8;
import com.google.android.gms.internal.ads.Gw;
import com.google.android.gms.internal.ads.Sg;
import com.google.android.gms.internal.ads.W3_2;
import com.google.android.gms.internal.ads.Y3_2;
import com.google.android.gms.internal.ads.i9;
import com.google.android.gms.internal.ads.kD;
import com.google.android.gms.internal.ads.kf;
import com.google.android.gms.internal.ads.n6;
import com.google.android.gms.internal.ads.rd;
import com.google.android.gms.internal.ads.ty;
import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.internal.ads.wg;
import com.google.android.gms.internal.ads.xy;

import component.Component;

import errors.UnmatchedBranchException;

import flow.AtomicStateHolder;
import flow.StateSource;

import fontprovider.ContentQueryWrapper;

import fonts.FontEntry;

import gmsclient.ApiClient;
import gmsclient.ParcelablePayload;
import gmsclient.ServiceClient;

import handlers.AsyncHandlers;

import loadstate.IdleState;
import loadstate.InitialState;
import loadstate.LoadingState;
import loadstate.ReadyState;
import loadstate.State;

import messaging.PortMessage;

import overlay.AdOverlay;

import parcelutil.ParcelHelper;

import ping.PingThread;

import query.QueryCallback;

import querytask.QueryTask;

import reflect.ClassRef;

import remote.RemoteCall;

import reporting.ReportingClient;
import reporting.ReportingService;

import safeparcel.ParcelWriter;

import signals.SignalGenerator;

import store.Store;

import symbols.NullSymbol;

import tasks.ResultSource;

import typeface.StyleExtractor;

import viewcontrol.ViewController;
import viewcontrol.ViewControllerApi30;

import webfeatures.ReplyPeerFactory;
import webfeatures.ReplyProxy;
import webfeatures.WebFeature;

import windowlayout.ConsumerHandler;
import windowlayout.ConsumerSubscription;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public final class ComponentHolder implements ContentQueryWrapper, StyleExtractor, WebMessageListenerBoundaryInterface, Sg, UrlPinger, W3_2, kD, RemoteCall {
    /**
     * Fixed at construction and read again only by accept, which uses 28 for the reporting call
     * and any other value for the app set call.
     */
    public final int kind;
    /**
     * Mutable and untyped; each method casts it to the type matching the constructor that built
     * this holder.
     */
    public Object payload;

    public ComponentHolder(int kind) {
        this.kind = kind;
        // Kinds 17, 19, 20 and 21 get special payloads; every other kind, and there is no
        // validation, gets a state holder starting at IdleState so getState and updateState work
        // on it.
        switch (kind) {
            case 17: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 an asynchronous main-thread handler can be built directly; older
                // releases reach the same three-argument constructor through reflection, passing
                // true as the boolean.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.create(mainLooper);
                } else {
                    try {
                        handler = Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // Falls back to an ordinary main-looper handler, so the holder still gets
                        // a usable handler if the constructor is missing or blocked.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Errors thrown inside the constructor itself are not swallowed: unchecked
                        // causes are rethrown as they are, and checked ones are wrapped in
                        // RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.payload = handler;
                break;
            }
            case 19:
                this.payload = new Store();
                break;
            // Kind 20 leaves payload at its default of null, and kind 21 sets null explicitly;
            // either way methods that dereference payload will fail until it is assigned.
            case 20:
                break;
            case 21:
                this.payload = null;
                break;
            default:
                IdleState idleState = IdleState.INSTANCE;
                this.payload = new AtomicStateHolder(idleState);
                break;
        }
    }

    public ComponentHolder(int kind, Object obj) {
        this.kind = kind;
        this.payload = obj;
    }

    public ComponentHolder(Context context, Uri uri) {
        this.kind = 4;
        // The client can be null when no provider answers the URI; query and close both check for
        // that.
        this.payload = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public ComponentHolder(View view) {
        this.kind = 5;
        ViewController controller;
        // From API 30 the specialised controller is used and its view field is set again after
        // construction.
        if (Build.VERSION.SDK_INT >= 30) {
            ViewControllerApi30 controllerApi30 = new ViewControllerApi30(view);
            controller = controllerApi30;
            controllerApi30.view = view;
        } else {
            controller = new ViewController(view);
        }
        this.payload = controller;
    }

    public ComponentHolder(ClassLoader classLoader) {
        this.kind = 16;
        this.payload = classLoader;
    }

    public ComponentHolder(Component component) {
        this.kind = 2;
        this.payload = component;
    }

    public ComponentHolder(boolean initialValue) {
        this.kind = 9;
        this.payload = new AtomicBoolean(initialValue);
    }

    /**
     * Runs the query on the background executor only when both configuration flags are true;
     * otherwise builds the request object inline, with null parameters when requestConfig is null,
     * and hands it the callback. The format is always BANNER.
     */
    public static void generateQuery(Context context, RequestConfig requestConfig, QueryCallback callback) {
        AdFormatType format = AdFormatType.BANNER;
        G8.a(context);
        if (((Boolean) i9.j.m()).booleanValue() && ((Boolean) ClientConfig.instance.flags.get(G8.La)).booleanValue()) {
            AdExecutors.background.execute(new QueryTask(context, requestConfig, callback));
            return;
        }
        rd rdVar = new rd(context, format, requestConfig == null ? null : requestConfig.params, null, 0);
        rdVar.q(callback);
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.payload;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The selection is fixed to "query = ?", so selectionArgs must hold exactly the one
            // value that fills that placeholder.
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            // A failed remote call is logged and reported as null, the same result as having no
            // client.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Uses payload as the class loader to find Consumer, builds a dynamic proxy of it whose calls
     * go to a ConsumerHandler wrapping classRef and callback, and registers that proxy on obj
     * through reflection. The returned subscription keeps the remove method, obj and the same
     * proxy instance, because the listener can only be removed with the exact object that was
     * added. Any failure, including missing classes or methods, is rethrown unchecked.
     */
    public final ConsumerSubscription addWindowLayoutListener(Object obj, ClassRef classRef, Activity activity, LayoutCallback callback) {
        try {
            Preconditions.checkParameter(obj, "obj");
            Preconditions.checkParameter(activity, "activity");
            ConsumerHandler consumerHandler = new ConsumerHandler(classRef, callback);
            Object newProxyInstance = Proxy.newProxyInstance((ClassLoader) this.payload, new Class[]{loadConsumerClass()}, consumerHandler);
            Preconditions.checkValue(newProxyInstance, "newProxyInstance(loader,…onsumerClass()), handler)");
            // loadConsumerClass runs again here and on the next line; each call asks the loader
            // for the class rather than reusing the earlier result.
            obj.getClass().getMethod("addWindowLayoutInfoListener", Activity.class, loadConsumerClass()).invoke(obj, activity, newProxyInstance);
            Method removeMethod = obj.getClass().getMethod("removeWindowLayoutInfoListener", loadConsumerClass());
            return new ConsumerSubscription(removeMethod, obj, newProxyInstance);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.payload;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public final PingResult ping(String url) {
        // The ping runs on its own thread and is not awaited, so SUCCESS only means the thread was
        // started, not that the URL answered.
        new PingThread(1, url).start();
        return PingResult.SUCCESS;
    }

    @Override
    public final void e(Y3_2 y3) {
        ((kf) this.payload).c(y3);
    }

    public final State getState() {
        return (State) ((AtomicStateHolder) (StateSource) this.payload).getValue();
    }

    /**
     * Replaces the state only along allowed transitions: from LoadingState or Idle any new state
     * is taken, from ReadyState only a state with a higher level, from InitialState nothing
     * changes, and any other current state throws. Example: Ready at level 2 is replaced by level
     * 3 but kept against level 2 or 1.
     */
    public final void updateState(State newState) {
        Preconditions.checkParameter(newState, "newState");
        StateSource stateSource = (StateSource) this.payload;
        AtomicStateHolder atomicStateHolder;
        Object value;
        Object next;
        // Retries whenever another thread changed the value between the read and the
        // compare-and-set, so the transition rule is always judged against the value actually
        // replaced.
        do {
            atomicStateHolder = (AtomicStateHolder) stateSource;
            value = atomicStateHolder.getValue();
            State current = (State) value;
            next = current;
            if ((current instanceof LoadingState) || Preconditions.areEqual(current, IdleState.INSTANCE)) {
                next = newState;
            } else if (current instanceof ReadyState) {
                int currentLevel = current.level;
                if (newState.level > currentLevel) {
                    next = newState;
                }
            } else if (!(current instanceof InitialState)) {
                throw new UnmatchedBranchException();
            }
            // The holder stores null as a sentinel object
            if (value == null) {
                value = NullSymbol.NULL;
            }
            if (next == null) {
                next = NullSymbol.NULL;
            }
        } while (!atomicStateHolder.compareAndSet(value, next));
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Advertises exactly two web view features to the boundary layer that asks for them.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    public final Class loadConsumerClass() throws ClassNotFoundException {
        // Loading through payload rather than this class's own loader ties the Consumer type to
        // the loader the window layout component uses, which the proxy and reflective lookups rely
        // on.
        Class<?> loadClass = ((ClassLoader) this.payload).loadClass("java.util.function.Consumer");
        Preconditions.checkValue(loadClass, "loader.loadClass(\"java.util.function.Consumer\")");
        return loadClass;
    }

    @Override
    public final void i(Object result) {
        AdLog.info("Initialized webview successfully for SDKCore.");
        if (((Boolean) ClientConfig.instance.flags.get(G8.n9_2)).booleanValue()) {
            Ao ao = ((SignalGenerator) this.payload).reporter;
            Pair pair = new Pair("se", "query_g");
            Pair pair1 = new Pair("ad_format", "BANNER");
            Pair pair2 = new Pair("rtype", Integer.toString(6));
            Pair pair3 = new Pair("scar", "true");
            SignalGenerator signalGenerator = (SignalGenerator) this.payload;
            Preconditions.sendPing(ao, "sgs", pair, pair1, pair2, pair3, new Pair("sgi_rn", Integer.toString(signalGenerator.initAttempts.get())));
            ((SignalGenerator) this.payload).initialized.set(true);
        }
    }

    /**
     * Reads the weight of a font entry for style matching; obj must be a FontEntry or the cast
     * fails.
     */
    @Override
    public final int getWeight(Object obj) {
        return ((FontEntry) obj).weight;
    }

    @Override
    public final boolean isItalic(Object obj) {
        return ((FontEntry) obj).italic;
    }

    @Override
    public final void l(Throwable th) {
        AdRuntime.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th);
        Preconditions.sendPing(((SignalGenerator) this.payload).reporter, "sgf", new Pair("sgf_reason", th.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(((SignalGenerator) this.payload).initAttempts.get())));
        AdLog.error("Failed to initialize webview for loading SDKCore. ", th);
        ClientConfig clientConfig = ClientConfig.instance;
        if (!((Boolean) clientConfig.flags.get(G8.n9_2)).booleanValue() || ((SignalGenerator) this.payload).initialized.get()) {
            return;
        }
        // getAndIncrement compares the count before increment with the limit in o9. Example: with
        // o9 at 3, calls seeing 0, 1 and 2 retry, and the call seeing 3 bumps it to 4 without
        // retrying.
        if (((SignalGenerator) this.payload).initAttempts.getAndIncrement() < ((Integer) clientConfig.flags.get(G8.o9)).intValue()) {
            ((SignalGenerator) this.payload).retryWebViewInit();
        }
    }

    @Override
    public final void accept(ApiClient apiClient, Object result) {
        try {
            switch (this.kind) {
                case 28: {
                    ServiceClient serviceClient = (ReportingClient) apiClient;
                    ResultSource resultSource = (ResultSource) result;
                    n6 service = (ReportingService) serviceClient.getService();
                    ParcelablePayload parcelablePayload = (ParcelablePayload) this.payload;
                    Parcel parcel = Parcel.obtain();
                    // The parcel starts with the interface token, then a presence int of 0 or 1,
                    // with the payload's own fields written only when it is present.
                    parcel.writeInterfaceToken(service.B);
                    int flag = ParcelHelper.flag;
                    if (parcelablePayload == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        parcelablePayload.writeToParcel(parcel, 0);
                    }
                    try {
                        // The last argument is the one-way flag, so no reply parcel is used and
                        // the task is completed with null right after sending, without waiting for
                        // the service.
                        service.A_3.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    resultSource.complete(null);
                    return;
                }
                default: {
                    ServiceClient serviceClient = (AppSetClient) apiClient;
                    ResultSource resultSource = (ResultSource) result;
                    AppSetService service = (AppSetService) serviceClient.getService();
                    AppSetCallback callback = new AppSetCallback(resultSource);
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
                    int flag = AppSetParcels.flag;
                    // Writes a presence marker of 1 followed by a header that is opened and closed
                    // with no fields, then the callback binder through which the service later
                    // completes resultSource.
                    parcel.writeInt(1);
                    ParcelWriter.finishHeader(parcel, ParcelWriter.beginHeader(parcel, 20293));
                    parcel.writeStrongBinder(callback);
                    Parcel reply = Parcel.obtain();
                    try {
                        // This call is synchronous; readException turns an error written by the
                        // service into a thrown exception, and both parcels are recycled in the
                        // finally block whatever happens.
                        service.remote.transact(1, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        parcel.recycle();
                        reply.recycle();
                    }
                    return;
                }
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final void n(String adId, int eventType, String errorMessage, boolean isTerminal) {
        wg wgVar = ((AdOverlay) this.payload).adView;
        if (wgVar != null) {
            wgVar.a0();
        }
    }

    @Override
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        PortMessage message;
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) Results.cast(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        // Every incoming port is wrapped in a PortHolder so the message carries local objects
        // instead of boundary handlers.
        PortHolder[] portHolders = new PortHolder[ports.length];
        for (int index = 0; index < ports.length; index++) {
            InvocationHandler portHandler = ports[index];
            PortHolder portHolder = new PortHolder(0, 0, 0);
            portHolder.port = (WebMessagePortBoundaryInterface) Results.cast(WebMessagePortBoundaryInterface.class, portHandler);
            portHolders[index] = portHolder;
        }
        // With payload support the type decides how to read the data: 0 is read as a string and 1
        // as an array buffer. Any other type yields no message, and the post is dropped. Without
        // that support the legacy getData string is used.
        if (WebFeature.messagePayload.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) Results.cast(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type == 1) {
                    message = new PortMessage(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), portHolders);
                } else {
                    message = null;
                }
            } else {
                message = new PortMessage(webMessagePayloadBoundaryInterface.getAsString(), portHolders);
            }
        } else {
            message = new PortMessage(webMessageBoundaryInterface.getData(), portHolders);
        }
        if (message != null) {
            IsomorphicObjectBoundaryInterface replyBoundary = (JsReplyProxyBoundaryInterface) Results.cast(JsReplyProxyBoundaryInterface.class, replyProxy);
            ReplyProxy replyPeer = (ReplyProxy) replyBoundary.getOrCreatePeer(new ReplyPeerFactory(0, replyBoundary));
            Gw gw = (Gw) this.payload;
            // Only string messages are handled; an array buffer message throws
            // IllegalStateException instead of being ignored.
            if (message.type != 0) {
                StringBuilder sb = new StringBuilder("Wrong data accessor type detected. ");
                int messageType = message.type;
                sb.append(messageType != 0 ? messageType != 1 ? "Unknown" : "ArrayBuffer" : "String");
                sb.append(" expected, but got ");
                sb.append("String");
                throw new IllegalStateException(sb.toString());
            }
            String data = (String) message.data;
            try {
                // Expects a JSON object with a "method" string and a "data" object holding
                // "adSessionId"; a missing key or invalid JSON is caught below and logged, and any
                // other method name is ignored.
                JSONObject jSONObject = new JSONObject(data);
                String string = jSONObject.getString("method");
                String string2 = jSONObject.getJSONObject("data").getString("adSessionId");
                if (string.equals("startSession")) {
                    xy.a((xy) gw.A, string2);
                } else if (string.equals("finishSession")) {
                    // Finishing an unknown session id does nothing; a known one has a called on it
                    // and is then removed from map d so it cannot be finished twice.
                    xy xyVar = (xy) gw.A;
                    ty tyVar = (ty) xyVar.d.get(string2);
                    if (tyVar != null) {
                        tyVar.a();
                        xyVar.d.remove(string2);
                    }
                }
            } catch (JSONException e) {
                u0_2.i("Error parsing JS message in JavaScriptSessionService.", e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
