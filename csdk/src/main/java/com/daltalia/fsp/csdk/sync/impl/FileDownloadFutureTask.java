/*
 * Downloads the file named by identify into a local File on the client's pool, and reports
 * identify to the callbacks once the download call returns.
 */
package com.daltalia.fsp.csdk.sync.impl;

import com.daltalia.fsp.common.utils.StringUtils;
import com.daltalia.fsp.csdk.FspFileChannelClient;
import com.daltalia.fsp.csdk.sync.AbstractFutureTask;

import java.io.File;

import org.slf4j.MDC;

/**
 * 下载线程任务
 */
public class FileDownloadFutureTask extends AbstractFutureTask<String> {

    public static final int NUM_1024 = 1024;
    public static final int TASK_TIME_OUT = 30;
    public static final int NUM_10 = 10;
    private FspFileChannelClient client;

    private String identify;

    private File file;

    public FileDownloadFutureTask(FspFileChannelClient client, String identify, File file) {
    	// The timeout gets 10 s per whole MiB of the existing local file: 10 MiB gives 100 s,
    	// while 2 MiB gives 20, raised to 30. A missing or empty file leaves 0, which execute
    	// raises to 30.
    	if(file!=null && file.length()>0) {
    		long fileSize = file.length();//file size bytes
    		this.taskTimeout = (fileSize/(NUM_1024*NUM_1024))* NUM_10;
    		if(this.taskTimeout<TASK_TIME_OUT) this.taskTimeout = TASK_TIME_OUT;//最少超时时间
    	}
        this.client = client;
        this.executorService = client.getExecutor();
        this.identify = identify;
        this.file = file;
        // Captures the caller's log id so the pool thread logs under it.
        if(StringUtils.isNotBlank(MDC.get("logid"))) {
            this.parentLogId = MDC.get("logid");
        }
    }
    
    @Override
    protected String submit() {
        client.downLoadFile(this.identify,this.file);
        return this.identify;
    }

    /**
     * @param client the client to set
     */
    public void setClient(FspFileChannelClient client) {
        this.client = client;
    }

    /**
     * @param identify the identify to set
     */
    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * @param file the file to set
     */
    public void setFile(File file) {
        this.file = file;
    }
    
}
