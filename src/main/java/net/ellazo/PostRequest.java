/*
 * POST request holding a string body. The method is fixed to POST and the rest is passed to
 * ApiRequest.
 */
package net.ellazo;

import com.helpshift.common.platform.network.Method;

import java.util.List;

public class PostRequest extends ApiRequest {

    public final String body;

    public PostRequest(String path, String body, List<Header> headers, int timeoutInMillis) {
        super(Method.POST, path, headers, timeoutInMillis);
        this.body = body;
    }

}
