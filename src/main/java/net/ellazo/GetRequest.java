/*
 * GET request without a body. Only the path, headers and timeout go to ApiRequest.
 */
package net.ellazo;

import com.helpshift.common.platform.network.Method;

import java.util.List;

public class GetRequest extends ApiRequest {

    public GetRequest(String path, List<Header> headers, int timeoutInMillis) {
        super(Method.GET, path, headers, timeoutInMillis);
    }

}
