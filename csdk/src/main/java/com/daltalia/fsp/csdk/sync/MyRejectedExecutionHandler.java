package com.daltalia.fsp.csdk.sync;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程队列已满时拒绝任务
 */
public class MyRejectedExecutionHandler implements RejectedExecutionHandler {

    private static final Logger log = LoggerFactory.getLogger(MyRejectedExecutionHandler.class);

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        log.error("线程队列已满，请稍后再试! 队列长度:{}", executor.getQueue().size());
        throw new RejectedExecutionException("线程队列已满，请稍后再试!");
    }
}
