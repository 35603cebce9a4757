package app.core.data.request;

/**
 * 数据请求结果
 */
public class Response {
}
