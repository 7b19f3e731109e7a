package com.daltalia.fsp.csdk.sync;

/**
 * 异步调用回调接口
 */
public interface ICallback<T> {

    /**
     * 执行成功回调
     * 
     * @param result 执行结果
     */
    void onSucess(T result);
    
    /**
     * 执行失败回调
     * 
     * @param e 异常信息
     */
    void onFail(Throwable e);

}
