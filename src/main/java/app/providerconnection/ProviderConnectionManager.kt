/*
 * Sends requests over a remote provider connection. sendRequest returns its result future at once
 * and leaves completion to a TokenResultFutureRunner. While handle is -1, each request posts a
 * QueuedOperation to the shared HandlerManager's handler and waits on a version future mapped
 * through VersionTransform; once handle is set, that step is skipped. The first instance creates
 * the HandlerManager and its thread, and later instances reuse it.
 */
package app.providerconnection

import android.content.Context
import android.os.HandlerThread
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.e1_2
import com.google.common.util.concurrent.f0_2
import com.google.common.util.concurrent.o0_2
import com.google.common.util.concurrent.q0_2
import connection.ConnectionQueue
import executor.BoundExecutor
import executor.IntExecutor
import futures.TokenResultFutureRunner
import handler.HandlerManager
import ipc.BindCallback
import ipc.QueuedOperation
import ipc.RemoteOperation
import ipc.VersionTransform
import main.ConnectionConfig
import shared.HandlerManagerHolder

public class ProviderConnectionManager
    public constructor(
        context: Context,
        config: ConnectionConfig,
    ) {
        // -1 until the remote side has reported its version.
        @Volatile
        @JvmField
        public var handle: Int

        @JvmField
        public val queue: ConnectionQueue

        @JvmField
        public val handlerManager: HandlerManager

        @JvmField
        public val executor: IntExecutor

        @JvmField
        public val callbackExecutor: IntExecutor

        @JvmField
        public val context: Context

        @JvmField
        public val packageName: String

        init {
            // The lock stops two constructors running at once from each starting a HandlerThread;
            // the null check means only the first one creates it.
            val manager =
                synchronized(HandlerManagerHolder.lock) {
                    if (HandlerManagerHolder.instance == null) {
                        // Shared by all connections, so it is bound to the application context.
                        val applicationContext = context.applicationContext
                        val handlerThread = HandlerThread("ProviderConnectionManager", 9)
                        handlerThread.start()
                        HandlerManagerHolder.instance = HandlerManager(applicationContext, handlerThread.looper)
                    }
                    HandlerManagerHolder.instance!!
                }

            // BindCallback receives both new executors, and sendRequest later wraps
            // callbackExecutor in a BoundExecutor.
            val newExecutor = IntExecutor(24)
            val newCallbackExecutor = IntExecutor(25)
            // handle is assigned before this is passed to BindCallback, while queue,
            // handlerManager and the remaining fields are assigned only afterwards.
            handle = -1
            val bindCallback = BindCallback(this, newCallbackExecutor, newExecutor)
            queue = ConnectionQueue(24, config.serviceConfig, bindCallback)
            handlerManager = manager
            executor = newExecutor
            callbackExecutor = newCallbackExecutor
            this.context = context
            packageName = context.packageName
        }

        public fun sendRequest(
            token: Int,
            request: RemoteOperation,
        ): e1_2<Any?> {
            val directExecutor = f0_2.INSTANCE
            val result = e1_2<Any?>()

            val future: ListenableFuture<*>
            if (handle != -1) {
                future = q0_2.d(handle)
            } else {
                val boundExecutor = BoundExecutor(callbackExecutor, 24)
                val versionFuture = e1_2<Any?>()
                val operation = QueuedOperation(this, queue, boundExecutor, versionFuture)
                val handler = handlerManager.handler
                // Each request that arrives before handle is set posts its own message with its
                // own versionFuture, so several such operations can be queued at once.
                handler.sendMessage(handler.obtainMessage(3, operation))
                future = q0_2.f(versionFuture, VersionTransform(this, 0), directExecutor)
            }

            val runner = TokenResultFutureRunner()
            runner.manager = this
            runner.token = token
            runner.result = result
            runner.request = request
            // The runner holds this manager, the token, result and request; it is wrapped in o0_2
            // together with the future and registered as that future's listener.
            future.addListener(o0_2(0, future, runner), directExecutor)
            // Callers get result before any remote work finishes, and it is completed only through
            // the runner.
            return result
        }
    }
