/*
 * Builds one process-wide fixed-size thread pool, sized from the CPU count or from
 * fspconfig.properties on the classpath, and hands it out through a lazily created enum singleton.
 * getInstance triggers construction, which assigns the static executorService that getExecutor
 * returns.
 */
package com.daltalia.fsp.csdk.sync;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单一线程池工厂
 * 
 */
public class ExecutorServiceFactory {

    private static final Logger log = LoggerFactory.getLogger(ExecutorServiceFactory.class);

    private static final int POOL_SIZE = 10;

    /**
     * Idle lifetime in milliseconds, since the pool is built with TimeUnit.MILLISECONDS.
     */
    private static final int KEEP_ALIVE_TIME = 5;

    /**
     * Default bound of the task queue; once that many tasks are waiting, further submissions go to
     * the rejection handler.
     */
    private static final int QUEUE_MAX = 2000;

    private static ExecutorService executorService;
    
    private static int queueMax;

    /**
     * Starts from defaults, then applies overrides; on 4 processors, for example, poolSize starts
     * at 2*4+1 = 9. A missing file or an unparsable value keeps the default. queueMax also ignores
     * zero or negative values, while poolSize and keepAliveTime are taken as given.
     */
    private ExecutorServiceFactory() {
        // CPU核心数*2+1个线程
        int poolSize = 2 * Runtime.getRuntime().availableProcessors() + 1;
        if (poolSize == 1) {
            poolSize = POOL_SIZE;
        }
        // 默认空闲释放时长5ms
        long keepAliveTime = KEEP_ALIVE_TIME;
        queueMax = QUEUE_MAX;
        // 读取自定义配置文件
        try (InputStream configFileInputStream = ExecutorServiceFactory.class.getClassLoader()
                .getResourceAsStream("fspconfig.properties")) {
            Properties config = new Properties();
            // 配置文件不存在时使用默认值
            if (configFileInputStream != null) {
                config.load(configFileInputStream);
            }

            String poolSizeStr = config.getProperty("poolSize");
            if (poolSizeStr != null) {
                try {
                    poolSize = Integer.parseInt(poolSizeStr);
                } catch (NumberFormatException parseError) {
                    log.error("自定义线程数[{}]格式错误", poolSizeStr);
                }
            }

            String queueMaxStr = config.getProperty("queueMax");
            if (queueMaxStr != null) {
                try {
                    int queueMax = Integer.parseInt(queueMaxStr);
                    if (queueMax > 0) {
                        ExecutorServiceFactory.queueMax = queueMax;
                    }
                } catch (NumberFormatException parseError) {
                    log.error("自定义队列深度[{}]格式错误", queueMaxStr);
                }
            }

            String keepAliveTimeStr = config.getProperty("keepAliveTime");
            if (keepAliveTimeStr != null) {
                try {
                    keepAliveTime = Long.parseLong(keepAliveTimeStr);
                } catch (NumberFormatException parseError) {
                    log.error("自定义等待释放时长[{}]格式错误", keepAliveTimeStr);
                }
            }
        } catch (IOException ioException) {
            log.error("没有自定义配置,将使用默认值!", ioException);
        }

        // Core and maximum size are equal, so the pool never grows past poolSize; extra work waits
        // in the bounded deque.
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, keepAliveTime,
                TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(ExecutorServiceFactory.queueMax),
                new MyRejectedExecutionHandler());
        // 开启核心线程空闲释放
        pool.allowCoreThreadTimeOut(true);
        executorService = pool;
    }

    public static ExecutorServiceFactory getInstance() {
        return SingleTon.SINGLE_TON.executor;
    }

    /**
     * 单例
     */
    private static enum SingleTon {

        /**
         * Class initialization runs the constructor exactly once, on first access to SINGLE_TON,
         * and makes that first access thread-safe.
         */
        SINGLE_TON(new ExecutorServiceFactory());

        ExecutorServiceFactory executor;

        private SingleTon(ExecutorServiceFactory executor) {
            this.executor = executor;
        }

    }

    public ExecutorService getExecutor() {
        return executorService;
    }

}
