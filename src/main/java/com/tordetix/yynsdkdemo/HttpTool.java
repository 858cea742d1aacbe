package com.tordetix.yynsdkdemo;

import com.tordetix.nsdk.tool.HttpClient;
import com.tordetix.nsdk.tool.HttpResponse;

/**
 * 同步的http post工具，在后台线程调用
 */
public class HttpTool {

    /**
     * @return code为http状态码，网络失败时小于等于0；message为返回的内容
     */
    public static HttpResultBean post(String url, String body) {
        HttpResponse response = HttpClient.post(url, body, "UTF-8");
        HttpResultBean result = new HttpResultBean();
        result.code = response.code;
        result.message = response.message;
        return result;
    }
}
