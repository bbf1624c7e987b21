package com.amap.agenui.render.image;

/**
 * 图片加载错误类型枚举
 * 用于分类和描述图片加载过程中可能出现的不同错误
 */
public enum ImageLoadErrorType {
    /**
     * 无效的 URL
     */
    INVALID_URL,
    
    /**
     * 网络错误
     */
    NETWORK_ERROR,
    
    /**
     * 无效数据
     */
    INVALID_DATA,
    
    /**
     * 解压失败
     */
    DECOMPRESSION_FAILED,
    
    /**
     * 请求已取消
     */
    CANCELLED,
    
    /**
     * 资源路径错误
     */
    PATH_RESOURCE_ERROR
}
