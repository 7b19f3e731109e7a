/*
 * Uploads a file on the client's pool under an id generated up front, so execute can return that
 * id before the upload finishes. submit reaches the client's declared execUploadFile through
 * reflection and passes its return value to the callbacks.
 */
package com.daltalia.fsp.csdk.sync.impl;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.utils.FSPFileUtil;
import com.daltalia.fsp.common.utils.StringUtils;
import com.daltalia.fsp.csdk.FspFileChannelClient;
import com.daltalia.fsp.csdk.sync.AbstractFutureTask;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.MDC;

/**
 * 上传文件异步线程任务
 */
public class FileUploadFutureTask extends AbstractFutureTask<String> {

    public static final int NUM_1024 = 1024;
    public static final int TASK_TIME_OUT = 30;
    public static final int NUM_10 = 10;

    private FspFileChannelClient client;

    private File file;
    
    private String identify;
    
    private FileStorPlatformType type;


    public FileUploadFutureTask(FspFileChannelClient client, File file, FileStorPlatformType type) {
    	// Sizing matches the download task: 10 s per whole MiB, at least 30 s. A missing or empty
    	// file falls back to execute's 30 s minimum.
    	if(file!=null && file.length()>0) {
    		long fileSize = file.length();//file size bytes
    		this.taskTimeout = (fileSize/(NUM_1024*NUM_1024))* NUM_10;
    		if(this.taskTimeout<TASK_TIME_OUT) this.taskTimeout = TASK_TIME_OUT;//最少超时时间
    	}
        this.client = client;
        this.executorService = client.getExecutor();
        this.file = file;
        this.type = type;
        if(StringUtils.isNotBlank(MDC.get("logid"))) {
            this.parentLogId = MDC.get("logid");
        }
    }

    @Override
    protected String submit() {
        String result = "";
        // 通过反射调用客户端的上传方法
        Class<? extends FspFileChannelClient> clazz = client.getClass();  
        try {
            // getDeclaredMethod searches only the runtime class of client, not its superclasses,
            // and setAccessible lets a non-public method be called.
            Method method = clazz.getDeclaredMethod("execUploadFile", String.class, File.class, FileStorPlatformType.class);
            method.setAccessible(true);
            result = (String) method.invoke(client,this.identify,this.file,this.type);
        }catch(Exception e) {
            // An FspException thrown inside execUploadFile is rethrown as it is, so callbacks see
            // its own code. Every other failure, including a missing method, becomes FSS505.
            if(e instanceof InvocationTargetException) {
                Throwable te = ((InvocationTargetException) e).getTargetException();
                if(te!=null && te instanceof FspException) throw (FspException)te;
            }
            throw new FspException(ExceptionEnum.FSS505.getCode(),ExceptionEnum.FSS505.getDesc());
        }
        return result;
    }

    @Override
    public String execute() {
        // The id comes from the platform type code and is set before the task starts, so submit
        // uploads under the same id this method returns. type must be set first, or this throws a
        // NullPointerException.
        this.identify = FSPFileUtil.generateFileId(this.type.getCode());
        super.execute();
        return this.identify;
    }
    
    /**
     * @param client the client to set
     */
    public void setClient(FspFileChannelClient client) {
        this.client = client;
    }

    /**
     * @param file the file to set
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * @param identify the identify to set
     */
    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * @param type the type to set
     */
    public void setType(FileStorPlatformType type) {
        this.type = type;
    }
    
}
