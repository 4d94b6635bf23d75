/*
 * Runs a subclass's work once on an executor, following the platform task lifecycle.
 * executeOnExecutor moves status from pending to running, calls onPreExecute on the calling
 * thread, stores the params in the worker and submits the future. The worker calls doInBackground
 * on a pool thread and posts the result to a shared main handler as message 1. publishProgress
 * posts progress there as message 2 unless the task was cancelled. Three static executors are
 * built when the class loads, and the serial one is the default for execute.
 */
package fi.lanrovia.hbx.api.hal.data;

import app.background.AsyncTaskFuture;
import app.background.AsyncTaskHandler;
import app.background.AsyncTaskResult;
import app.background.NamedThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Shared by every task; each message carries an AsyncTaskResult that pairs the task with its
     * result or progress, and codes 1 and 2 tell the two apart.
     */
    public static final AsyncTaskHandler mainHandler = new AsyncTaskHandler(0);
    public static final Executor THREAD_POOL_EXECUTOR;
    public static final Executor SERIAL_EXECUTOR;
    public static final Executor IMAGE_WORKER_THREAD_EXECUTOR;
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 60;
    /**
     * Volatile, so an executor set through setDefaultExecutor on one thread is seen by a later
     * execute call on another.
     */
    public static volatile Executor defaultExecutor;

    public final AsyncTaskFuture future;
    /**
     * Set by cancel and read by isCancelled and publishProgress, so progress stops being posted
     * once cancel has been called.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public volatile android.os.AsyncTask.Status status = android.os.AsyncTask.Status.PENDING;
    /**
     * Set to true as soon as the worker's call begins, marking that doInBackground was reached.
     */
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    public final WorkerRunnable worker = new WorkerRunnable(this);

    public AsyncTask() {
        this.future = new AsyncTaskFuture(this, worker, 0);
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... progressArr) {
    }

    /**
     * By default this forwards to the no-argument variant, so a subclass may override either one.
     */
    public void onCancelled(Result result) {
        onCancelled();
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    /**
     * The flag is set before the future is cancelled, so isCancelled turns true even when the
     * future is already done and cancel returns false.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled.set(true);
        return this.future.cancel(mayInterruptIfRunning);
    }

    /**
     * Blocks until the future completes, so calling it on the main thread stalls that thread until
     * doInBackground ends.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return (Result) this.future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return (Result) this.future.get(timeout, unit);
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... paramsArr) {
        return executeOnExecutor(defaultExecutor, paramsArr);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs only once: only a pending task may start, and both running and finished
        // throw, so running again needs a new instance.
        if (status != android.os.AsyncTask.Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // Status changes before onPreExecute and before submission, so a second execute call, even
        // one made from inside onPreExecute, is rejected.
        status = android.os.AsyncTask.Status.RUNNING;
        onPreExecute();
        // The params must be stored before the future reaches the executor, because the worker may
        // run at once on another thread; the volatile field makes them visible there.
        worker.params = params;
        exec.execute(future);
        return this;
    }

    /** Posts the final result to the main handler as message 1. */
    public final void postResult(Object result) {
        mainHandler.obtainMessage(1, new AsyncTaskResult(this, result)).sendToTarget();
    }

    /** Runs doInBackground with the params handed over in executeOnExecutor. */
    public static final class WorkerRunnable implements Callable<Object> {
        public final AsyncTask task;
        public volatile Object[] params;

        WorkerRunnable(AsyncTask task) {
            this.task = task;
        }

        @Override
        public Object call() {
            task.taskInvoked.set(true);
            // If doInBackground throws, postResult is skipped and the exception leaves call, so no
            // message 1 is posted.
            Object result = task.doInBackground(params);
            task.postResult(result);
            return result;
        }
    }

    public final android.os.AsyncTask.Status getStatus() {
        return status;
    }

    public final void publishProgress(Progress... progressArr) {
        if (!isCancelled()) {
            mainHandler.obtainMessage(2, new AsyncTaskResult(this, progressArr)).sendToTarget();
        }
    }

    static {
        NamedThreadFactory sThreadFactory = new NamedThreadFactory(0);
        // The queue holds at most 10 waiting tasks. With 5 core threads busy, submissions 6 to 15
        // wait in the queue, and later ones add threads up to 128. Once 128 threads run and 10
        // tasks are queued, the oldest queued task is discarded instead of the new one being
        // rejected.
        LinkedBlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(10);
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, (long) KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(sThreadFactory);
        // A fixed pool of 3 threads with an unbounded queue, so extra submissions wait rather than
        // add threads.
        IMAGE_WORKER_THREAD_EXECUTOR = Executors.newFixedThreadPool(3, sThreadFactory);
    }

    public static void init() {
        // Calling this forces class initialization, so the static handler and executors are
        // created on the calling thread instead of at first task use.
        mainHandler.getLooper();
    }

    public static void setDefaultExecutor(Executor exec) {
        defaultExecutor = exec;
    }

    static {
        // Static blocks run in textual order, so SERIAL_EXECUTOR already exists when it becomes
        // the default.
        defaultExecutor = SERIAL_EXECUTOR;
    }

    /**
     * Runs a plain Runnable on whichever executor is the default at call time, with no task
     * lifecycle.
     */
    public static void execute(Runnable command) {
        defaultExecutor.execute(command);
    }
}
