/*
 * Carries string messages between the app host and a client in both directions. Incoming messages
 * from onMessageFromClient are posted to gHandler, which starts as a main-looper handler, and are
 * then handed to the single registered listener. Outgoing messages are enqueued on SharedGLQueue
 * so the native send runs when that queue is drained.
 */
package kr.co.sysavan.cocos2dx.common;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

public final class HostClientProxy {
    private static OnMessageFromClientListener clientListener;
    public static final HostClientProxy INSTANCE = new HostClientProxy();
    /**
     * Replaceable through setGHandler; a new handler only affects messages posted after the
     * change.
     */
    private static Handler gHandler = new Handler(Looper.getMainLooper());

    private HostClientProxy() {
    }

    public static void dispatchMessageFromClient(String key, String msg) {
        notifyClientListener(key, msg);
    }

    private final native void nativeSendMessageToClient(String key, String msg);

    /**
     * msg may be null here, unlike sendMessageToClient; the listener sees it as given.
     */
    public static final void onMessageFromClient(String key, String msg) {
        Intrinsics.checkNotNullParameter(key, "key");
        gHandler.post(() -> dispatchMessageFromClient(key, msg));
    }

    /**
     * With no listener registered the message is dropped without notice.
     */
    private static final void notifyClientListener(String key, String msg) {
        Intrinsics.checkNotNullParameter(key, "$key");
        OnMessageFromClientListener listener = clientListener;
        if (listener != null) {
            listener.onMessageFromClient(key, msg);
        }

    }

    /**
     * Key and msg are captured and sent later, in enqueue order, by the task.
     */
    public static final void sendMessageToClient(String key, String msg) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(msg, "msg");
        final class SendMessageTask extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                HostClientProxy.INSTANCE.nativeSendMessageToClient(key, msg);
                return Unit.INSTANCE;
            }

            SendMessageTask() {
                super(0);
            }
        }

        SharedGLQueue.INSTANCE.enqueue(new SendMessageTask());
    }

    public final Handler getGHandler() {
        return gHandler;
    }

    public final void setGHandler(Handler gHandler) {
        Intrinsics.checkNotNullParameter(gHandler, "<set-?>");
        HostClientProxy.gHandler = gHandler;
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public final void setListener(OnMessageFromClientListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        clientListener = listener;
    }

    public interface OnMessageFromClientListener {
        void onMessageFromClient(String key, String msg);
    }
}
