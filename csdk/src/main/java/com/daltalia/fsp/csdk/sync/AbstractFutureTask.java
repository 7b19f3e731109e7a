/*
 * Runs one unit of work on a pool, races it against a timeout, and reports the outcome to the
 * registered callbacks. A subclass sets executorService, and may set taskTimeout and parentLogId,
 * then implements submit. The caller adds callbacks and then calls execute. Whichever finishes
 * first, the task or the timeout, drives doFinish or doError, and each instance's own scheduler is
 * then shut down.
 */
package com.daltalia.fsp.csdk.sync;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.utils.CommonUtils;
import com.daltalia.fsp.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public abstract class AbstractFutureTask<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractFutureTask.class);

    private static final long TASK_TIME_OUT = 30L;

    /**
     * 存储回调函数集合
     */
    public List<ICallback<T>> callbacks = new ArrayList<>();

    /**
     * 任务执行器
     * 
     */
    public Callable<T> runner;

    /**
     * 异步超时调度器
     * 
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Seconds before the task is reported as failed with a TimeoutException; execute raises
     * anything under 30, including the unset 0, to 30.
     */
    protected long taskTimeout;
    
    protected ExecutorService executorService;
    
    /**
     * Id of the pool thread running submit. doError looks up the thread by this id to interrupt it.
     */
    protected volatile long taskTreadId;
    
    /**
     * Log id of the caller's thread, reused on the pool thread so both log under one id; when it
     * is blank a fresh UUID is used instead.
     */
    protected String parentLogId;

    /**
     * 添加回调函数
     * 
     * @param callback 回调
     * 
     * @return 本身
     */
    public AbstractFutureTask<T> addCallback(ICallback<T> callback) {
        this.callbacks.add(callback);
        return this;
    }
    
    /**
     * 提交异步任务
     * 
     * @return T
     */
    protected abstract T submit();
    
    private T startTask() {
        // Recorded before submit runs so that doError, on timeout, can find and interrupt this
        // pool thread.
        this.taskTreadId = Thread.currentThread().getId();
        if(StringUtils.isBlank(this.parentLogId)) {
            MDC.put("logid", CommonUtils.createUUID());
        }else {
            MDC.put("logid", this.parentLogId);
        }
        return submit();
    }

    /**
     * 异步处理任务
     */
    public String execute() {
        // 未设置或小于最少超时时间时使用默认值
        if (this.taskTimeout < TASK_TIME_OUT) {
            this.taskTimeout = TASK_TIME_OUT;
        }
        try {
            // 获取线程池执行文件上传操作
            ExecutorServiceFactory.getInstance();
            CompletableFuture<T> future = CompletableFuture.supplyAsync(() -> {
                return startTask();
            },this.executorService);
            // 超时时自动中断下载流程
            CompletableFuture<T> complete = within(future, taskTimeout);
            // A normal result goes to doFinish; a failure thrown by submit, or the timeout,
            // arrives wrapped in a CompletionException and goes to doError. Only the callbacks see
            // the outcome.
            complete.thenAccept(t -> {
                scheduler.shutdownNow();
                doFinish(t);
            }).exceptionally(e -> {
                scheduler.shutdownNow();
                doError(e);
                return null;
            });
        } catch (RejectedExecutionException e) {
            // A submission the pool refuses surfaces to the caller at once as FspException FSE901,
            // not through the callbacks.
            log.error("线程队列已满，请稍后再试!", e);
            throw new FspException(ExceptionEnum.FSE901.getCode(),ExceptionEnum.FSE901.getDesc());
        }
        return "";// 先直接返回空白
    }

    /**
     * 成功则触发
     */
    protected void doFinish(T t) {
        // The task has returned, so its worker, which may be running these callbacks, is left
        // alone.
        scheduler.shutdownNow();
        // Callbacks run in registration order; one that throws is logged and does not stop the
        // rest.
        for (ICallback<T> callback : this.callbacks) {
            try {
                callback.onSucess(t);
            } catch (Throwable exp) {
                log.error("回调函数错误", exp);
            }
        }
    }

    /**
     * 失败则触发
     */
    protected void doError(Throwable e) {
        // Interrupts the recorded worker so a timed-out submit can stop; before submit starts, the
        // id is still 0 and no live thread has that id.
        shutdownNowThread(taskTreadId);
        scheduler.shutdownNow();
        for (ICallback<T> callback : this.callbacks) {
            try {
                callback.onFail(e);
            } catch (Throwable exp) {
                log.error("回调函数错误", exp);
            }
        }
    }

    /**
     * Returns a future that can only complete exceptionally; for example, with 30 it fails 30 s
     * after execute.
     */
    protected CompletableFuture<T> timeoutAfter(long timeOutSeconds) {
        CompletableFuture<T> promise = new CompletableFuture<>();
        this.scheduler.schedule(() -> {
            // 抛出超时异常
            TimeoutException ex = new TimeoutException("");
            return promise.completeExceptionally(ex);
        }, timeOutSeconds, TimeUnit.SECONDS);
        return promise;
    }

    private CompletableFuture<T> within(CompletableFuture<T> future, long timeOutSeconds) {
        CompletableFuture<T> timeout = timeoutAfter(timeOutSeconds);
        // The timeout firing first makes the result exceptional even though the task may still be
        // running.
        return future.applyToEither(timeout, Function.identity());
    }

    /**
     * Searches only the calling thread's group; activeCount is an estimate, so unfilled array
     * slots stay null and are skipped.
     */
    private void shutdownNowThread(long threadId) {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        Thread[] threads = new Thread[group.activeCount()];
        group.enumerate(threads);
        for (Thread thread : threads) {
            if (thread != null && thread.getId() == threadId) {
                thread.interrupt();
                break;
            }
        }
    }

    /**
     * @return the callbacks
     */
    public List<ICallback<T>> getCallbacks() {
        return callbacks;
    }

}
