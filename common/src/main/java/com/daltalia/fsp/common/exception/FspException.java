package com.daltalia.fsp.common.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *<p><b>Description:</b></p>
 * <p>
 * FSP框架异常基类,当框架内部代码发生异常时会将抛出此异常或其子类的实例。<br>
 *     具有两个属性errorCode和message的组合构成一个错误码对象.<br>
 *     FSP所有的错误码都需要进行维护<br>
 * </p>
 *
 */
public class FspException extends RuntimeException {

    private final static Logger log = LoggerFactory.getLogger(FspException.class);
    private static final long serialVersionUID = -466949519040158467L;
    /**
     * 没有定义具体错误的异常码
     */
    protected final static String UN_KNOW_ERROR_CODE = "S999";

    /**
     * 异常码
     */
    protected String errorCode;
    /**
     * 异常信息中参数,全部参数均为系统内部参数.
     */
    protected Object[] parameters;

    /**
     * 构造FSP异常
     *
     * @param errorCode  FSP异常码
     * @param message    异常描述信息
     * @param cause      引发异常的根本原因
     * @param parameters 异常带有的参数
     */
    public FspException(String errorCode, String message, Throwable cause, Object... parameters) {
        // A null message becomes a fixed default text, so getMessage never returns null.
        // FspException(Throwable) produces this case when the cause has no message.
        super(message == null ? "Unexpected system exception!" : message, cause);
        this.errorCode = errorCode;
        this.parameters = parameters;
        // This logs at error level on every construction, even if the exception is never thrown.
        // It runs after the fields are set, so toString includes the code and the parameters.
        log.error("****THROW_OUT:{}", this.toString());
    }
    
    public FspException(ExceptionEnum e) {
    	this(e.getCode(), e.getDesc());
    }

    public FspException(ExceptionEnum e, String append) {
        // For example, append "x" yields the description followed by " [x]". A null append prints
        // as "[null]".
        this(e.getCode(), e.getDesc() + " [" + append + "]");
    }

    /**
     * 构造器 FspException(String, String, Throwable, Object...)的简单实现
     * @param errorCode  FSP异常码
     * @param message    异常描述信息
     */
    public FspException(String errorCode, String message) {
        this(errorCode, message, null, new Object[0]);
    }

    /**
     * 构造器 FspException(String, String, Throwable, Object...)的简单实现
     * @param errorCode  FSP异常码
     * @param message    异常描述信息
     * @param parameters 异常带有的参数
     */
    public FspException(String errorCode, String message, Object... parameters) {
        this(errorCode, message, null, parameters);
    }

    /**
     * 构造器 FspException(String, String, Throwable, Object...)的简单实现
     * @param errorCode  FSP异常码
     * @param message    异常描述信息
     * @param cause      引发异常的根本原因
     */
    public FspException(String errorCode, String message, Throwable cause) {
        this(errorCode, message, cause, new Object[0]);
    }

    /**
     * 构造器,默认将使用FSP规范异常码
     * @param cause      引发异常的根本原因
     */
    public FspException(Throwable cause) {
        // The cause must not be null, because its message is read before delegating.
        this(UN_KNOW_ERROR_CODE, cause.getMessage(), cause, new Object[0]);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object[] getParameters() {
        // This returns the stored array itself, as the caller passed it.
        return parameters;
    }


    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("(");
        str.append(this.errorCode + ",");
        str.append(this.getMessage());
        if (parameters != null && parameters.length > 0) {
            str.append(",parameters=[");
            // Parameters are joined with no separator, so {1, 2} prints as "parameters=[12]".
            for (int i = 0; i < parameters.length; i++)
                str.append(parameters[i]);
            str.append("]");
        }
        str.append(")");
        return str.toString();
    }
}
