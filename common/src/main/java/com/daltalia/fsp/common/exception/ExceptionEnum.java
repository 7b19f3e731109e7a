/*
 * Maps each named error to a fixed pair: a code string and a Chinese description. Both are set
 * through the constructor and read through getCode and getDesc. FspException turns a constant into
 * an exception by using getCode as its errorCode and getDesc as its message. It can also append
 * extra text in brackets. The constant's name and its code string are separate values: the name
 * series groups the constants, while the code string is what becomes errorCode.
 */
package com.daltalia.fsp.common.exception;

/**
 * 错误异常编码枚举类型
 *
 */
public enum ExceptionEnum {
    /**
     * [FSS]500系列为系统级别异常
     * [FSW]500系列为WARN异常
     * [FSE]500系列为ERROR异常
     * [FSE]100系列为第三方异常
     * [FSE]200系列为数据库异常
     * [FSE]300系列为WARN异常
     * [FSE]900系列为系统超负荷异常 
     */
    FSS501("ERR-E-Y-DC-FSP-0008", "未找到MD5算法!"),
    FSS502("ERR-E-Y-IO-FSP-0001", "获取文件MD5失败，读取文件不存在!"), 
    FSS503("ERR-E-Y-NC-FSP-0001", "会话超时错误!"), 
    FSS504("ERR-E-Y-IO-FSP-0004", "分段上传文件，获取上传编号uploadId错误!"),
    FSS505("ERR-E-Y-DC-FSP-0010", "反射异常"),
    
    /**
     * These warning-series constants have code strings beginning with ERR-W. So do some FSE
     * constants below, such as FSE516, FSE533, FSE538, FSE549, FSE301 and FSE302, so the name
     * prefix does not tell the level.
     */
    FSW501("ERR-W-Y-CK-FSP-0001", "业务系统未注册!"),
    FSW502("ERR-W-Y-CK-FSP-0002", "权限不足!"),
    FSW503("ERR-W-Y-CK-FSP-0003", "业务系统已停用!"),
    
    FSE501("ERR-E-Y-DC-FSP-0006", "必填参数为空异常!"),
    FSE502("ERR-E-Y-DC-FSP-0011", "参数类型异常!"),
    FSE503("ERR-E-Y-DC-FSP-0012", "属性中不包含该key!"),
    FSE504("ERR-E-Y-IO-FSP-0003", "文件对象不存在!"), 
    FSE505("ERR-E-Y-IO-FSP-0002", "输入流读取错误!"), 
    FSE506("ERR-E-Y-IO-FSP-0005", "文件上传失败!"), 
    FSE507("ERR-E-Y-NC-FSP-0002", "不能请求到服务器下载文件!"), 
    FSE508("ERR-E-Y-NC-FSP-0003", "无法连接目标服务器!"), 
    FSE509("ERR-E-Y-IO-FSP-0006", "写入输出流异常!"), 
    FSE510("ERR-E-Y-IO-FSP-0007", "文件不存在错误!"),
    FSE511("ERR-E-Y-IO-FSP-0008", "文件系统为空异常!"), 
    FSE512("ERR-E-Y-IO-FSP-0009", "文件系统ID为空异常!"), 
    FSE513("ERR-E-Y-IO-FSP-0010", "文件系统ID已存在!"), 
    FSE514("ERR-E-Y-IO-FSP-0011", "文件系统管理为空异常!"), 
    FSE515("ERR-E-Y-IO-FSP-0012", "文件系统管理实例不存在!"), 
    FSE516("ERR-W-Y-CK-FSP-0004", "接入系统编码已存在!"), 
    
    FSE517("ERR-E-Y-IO-FSP-0013", "文件上传，文件为空异常!"), 
    FSE518("ERR-E-Y-DC-FSP-0005", "文件上传，访问安全码不能为空!"), 
    FSE519("ERR-E-Y-IO-FSP-0014", "文件下载，文件对象为空异常!"), 
    FSE520("ERR-E-Y-DC-FSP-0013", "文件操作记录，文件编号为空异常!"), 
    FSE521("ERR-E-Y-IO-FSP-0015", "文件断点续传，不存在该文件的分段信息!"), 
    
    FSE522("ERR-E-Z-DC-FSP-0001", "存储空间名称,创建失败!"),
    /**
     * The description ends in a colon with no reason after it, so it reads fully only when built
     * through FspException(ExceptionEnum, String). With append "quota exceeded", the message
     * becomes "存储空间创建失败，失败原因: [quota exceeded]".
     */
    FSE523("ERR-E-Z-DC-FSP-0002", "存储空间创建失败，失败原因:"),
    FSE524("ERR-E-Y-DC-FSP-0014", "文件下载，文件编号不能为空!"),
    FSE525("ERR-E-Y-DC-FSP-0015", "文件下载，文件编号错误!"),
    FSE526("ERR-E-Y-DC-FSP-0016", "文件上传，文件名称为空!"),
    FSE527("ERR-E-Y-DC-FSP-0017", "上传地址参数为空异常!"),
    FSE528("ERR-E-Y-DC-FSP-0018", "青云访问码参数为空异常!"),
    /**
     * This constant is declared between FSE528 and FSE529, so ordinal() and values() order do not
     * follow the numeric suffix. Look constants up by name or code, not by position.
     */
    FSE561("ERR-E-Y-DC-FSP-0035", "文件迁移失败异常!"),
    FSE529("ERR-E-Y-DC-FSP-0019", "文件存储平台类别参数为空异常!"),
    FSE530("ERR-E-Y-IO-FSP-0016", "文件下载，文件Md5校验失败"),
    FSE531("ERR-E-Y-IO-FSP-0017", "获取文件ID失败"),
    FSE532("ERR-E-Z-IO-FSP-0001", "青云存储访问异常"),
    FSE533("ERR-W-Y-CK-FSP-0005", "归档任务启用，业务系统在其它归档任务中启用!"),
    FSE534("ERR-E-Y-DC-FSP-0020", "文件Md5参数为空异常!"),
    FSE535("ERR-E-Y-DC-FSP-0021", "文件大小参数为空异常!"),
    FSE536("ERR-E-Y-DC-FSP-0022", "文件存储类别参数为空异常!"),
    FSE537("ERR-E-Y-DC-FSP-0023", "系统访问码参数为空异常!"),
    FSE538("ERR-W-Y-DC-FSP-0005","该文件元信息不存在异常!"),
    FSE539("ERR-W-Y-DC-FSP-0008","文件ID已存在!"),
    FSE540("ERR-E-Y-DC-FSP-0024", "参数长度不符合要求!"),
    FSE541("ERR-E-Y-DC-FSP-0025", "传输的信息需要通过编码!"),
    FSE542("ERR-E-Y-DC-FSP-0026", "参数类型应该为数字!"),

    FSE543("ERR-E-Y-IO-FSP-0018", "文件系统不存在!"), 
    FSE544("ERR-E-Y-IO-FSP-0019", "文件删除操作失败!"), 
    FSE545("ERR-E-Z-DC-FSP-0003", "青云存储空间创建失败!"),
    FSE546("ERR-W-Y-CK-FSP-0006", "启用状态的归档任务不存在!"),
    FSE547("ERR-E-Z-IO-FSP-0002", "青云存储分片上传，合并分片信息失败!"),
    FSE548("ERR-E-Z-IO-FSP-0003", "获取青云存储列表失败!"),
    FSE549("ERR-W-Y-DC-FSP-0007", "bucket名称已存在!"),
    FSE550("ERR-E-Y-IO-FSP-0020", "文件流为空异常!"),
    FSE551("ERR-E-Y-NC-FSP-0004", "加载文件上传服务异常!"),
    FSE552("ERR-E-Y-NC-FSP-0005", "加载文件下载服务异常!"),
    FSE553("ERR-E-Y-IO-FSP-0026", "当前路径没有权限操作文件对象!"),
    FSE558("ERR-E-Y-DC-FSP-0033", "时间转换错误!"),
    FSE559("ERR-E-Y-DC-FSP-0034", "系统访问安全码生成失败!"),
    FSE560("ERR-E-Y-IO-FSP-0031", "文件流关闭异常!"),
    FSE562("ERR-E-Y-DC-FSP-0036", "单片文件Md5参数为空异常!"),
    FSE563("ERR-E-Y-IO-FSP-0032", "当前上传的文件流超出文件分片安全值范围!"),
    
	FSE401("ERR-E-Y-DC-FSP-0027", "文件服务地址错误，URL请求异常!"), 
	FSE402("ERR-E-Y-DC-FSP-0028","文件服务地址为空异常!"),
	/**
	 * FSE40X and FSE60X have the same description except for the final exclamation mark, one
	 * half-width and one full-width. FSE103 and FSE104 have identical descriptions. Only the code
	 * strings tell these apart, so match on getCode rather than getDesc.
	 */
	FSE40X("ERR-E-Y-IO-FSP-0021","文件服务处理异常!"),
	
	FSE60X("ERR-E-Y-IO-FSP-0022","文件服务处理异常！"),
	FSE601("ERR-E-Y-NC-FSP-0006","不能连接到文件渠道！"),
	
	FSE701("ERR-E-Y-DC-FSP-0004", "文件存储路径长度不能超过128!"),
	FSE702("ERR-E-Y-IO-FSP-0023","文件路径不存在!"),
	FSE703("ERR-E-Y-IO-FSP-0024","断点续传，文件大小达不到分片阀值！"),
	FSE704("ERR-E-Y-IO-FSP-0025","分片大小不能为0！"),
	
	FSE801("ERR-E-Y-DC-FSP-0029","文件下载，文件指定的目录为空异常!"),
	FSE802("ERR-E-Y-DC-FSP-0030","文件唯一标识不能为空!"),
	FSE803("ERR-E-Y-DC-FSP-0031","文件存储失败，文件存储盘符不存在!"),
	
	FSE804("ERR-E-Y-NC-FSP-0007","无法连接文件渠道服务器!"),
	
	FSE901("ERR-E-Y-DC-FSP-0032", "线程队列已满，请稍后再试!"),
	
	FSE101("ERR-E-Y-CK-FSP-0001", "无登录权限!"), 
	FSE102("ERR-E-Y-CK-FSP-0002", "无服务访问权限!"), 
	FSE103("ERR-E-Y-CK-FSP-0003", "单点验证失败!"), 
	FSE104("ERR-E-Y-CK-FSP-0004", "单点验证失败!"), 
	FSE105("ERR-E-Y-CK-FSP-0005", "拼接单点请求报文失败!"), 
	FSE106("ERR-E-Y-CK-FSP-0006", "未设置KeyStore路径！"),
	FSE108("ERR-E-Y-CK-FSP-0008", "双向HTTPS认证证书异常!"),
	FSE109("ERR-E-Y-CK-FSP-0009", "获取秘钥异常!"),
	FSE110("ERR-E-Y-CK-FSP-0010", "未找到秘钥算法异常!"),
	FSE111("ERR-E-Y-CK-FSP-0011", "秘钥存储库异常!"),
	FSE112("ERR-E-Y-CK-FSP-0012", "秘钥管理异常!"),
	FSE113("ERR-E-Y-IO-FSP-0033", "加载双向HTTPS配置文件失败!"),
	FSE114("ERR-E-Y-CK-FSP-0013", "拼接OTCP请求报文失败!"),
	FSE115("ERR-E-Y-CK-FSP-0014", "OTCP渠道验权请求失败!"),
	FSE116("ERR-E-Y-CK-FSP-0015", "OTCP权限验证失败!"),
	FSE117("ERR-E-Y-CK-FSP-0016", "加载的CLASS类未找到!"),
	FSE118("ERR-E-Y-CK-FSP-0017", "加载的CLASS实例化失败!"),
	FSE119("ERR-E-Y-CK-FSP-0018", "反射安全权限异常!"),
	FSE120("ERR-E-Y-CK-FSP-0019", "未找到相应的方法!"),
	FSE121("ERR-E-Y-CK-FSP-0020", "反射异常!"),
	FSE122("ERR-E-Y-IO-FSP-0034", "当前业务系统没有权限访问该文件渠道!"),

	FSE201("ERR-E-X-DB-FSP-0004", "数据库操作异常或者事务异常！"),

	FSE301("ERR-W-Y-DC-FSP-0009", "传入ip不能为空!"), 
	FSE302("ERR-W-Y-DC-FSP-0010", "传入的端口号不能为空!");
    // 构造方法
    ExceptionEnum(String code, String desc) {
        // Each constant's two arguments arrive here in declaration order: the first becomes code
        // and the second becomes desc.
        this.code = code;
        this.desc = desc;
    }
    // 成员变量
    private String code;
    /**
     * Both fields are private and have no setter, so they keep the values from the constant's
     * declaration for the lifetime of the enum.
     */
    private String desc;
    // 普通方法
    public String getCode() {
        // FspException uses this value as its errorCode, and its toString prints it before the
        // message in "(code,message)" form.
        return code;
    }
    public String getDesc() {
        return desc;
    }
}
