/*
 * Runs an IHttpRequest's blocking getResult on a shared thread pool and hands the outcome to
 * HttpResponseSender, which posts it to the callback on the main thread. A request that throws is
 * logged and reported as a null result.
 */
package com.cyvilin.http;

import com.cyvilin.common.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestTask {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the pool keeps 5 core threads and allows up to 9; idle non-core threads
     * end after KEEP_ALIVE seconds.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;
    private static final long KEEP_ALIVE = 10L;

    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named RequestThread#1, RequestThread#2 and so on, one number for each
            // thread created.
            return new Thread(r, "RequestThread#" + mCount.getAndIncrement());
        }
    };

    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), mThreadFactory);

    /**
     * Returns at once; with a null callback the request still runs, but its result is dropped.
     */
    public static <T extends HttpResult> void execute(final int requestCode, final IHttpRequest<T> request, final IHttpCallback<T> callback) {
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = request.getResult();
                } catch (Exception e) {
                    Log.e("HttpRequestTask Exception");
                    e.printStackTrace();
                }
                if (callback != null) {
                    HttpResponseSender.onResponse(requestCode, result, callback);
                }
            }
        });
    }
}
