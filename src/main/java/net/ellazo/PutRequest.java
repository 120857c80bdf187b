/*
 * PUT request holding a string body. The method is fixed to PUT and the rest goes to ApiRequest.
 */
package net.ellazo;

import com.helpshift.common.platform.network.Method;

import java.util.List;

public class PutRequest extends ApiRequest {

    public final String body;

    public PutRequest(String path, String body, List<Header> headers, int timeoutInMillis) {
        super(Method.PUT, path, headers, timeoutInMillis);
        this.body = body;
    }

}
