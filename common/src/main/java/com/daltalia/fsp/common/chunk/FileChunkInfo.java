package com.daltalia.fsp.common.chunk;

import lombok.Data;

/**
 * 文件分段信息实体
 */
@Data
public class FileChunkInfo {
    /**
     * 分片大小
     */
    private Integer chunkSize;
    /**
     * 总分片数
     */
    private Integer chunks;
    /**
     * 文件总长度
     */
    private long contentLength;
}
