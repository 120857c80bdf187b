/*
 * Request that adds a parameter map and a raw body to the method, path, headers and timeout kept
 * by ApiRequest. Both may be set at once, and neither is checked here.
 */
package net.ellazo;

import com.helpshift.common.platform.network.Method;

import java.util.List;
import java.util.Map;

public class FormRequest extends ApiRequest {

    public final Map<String, String> params;

    public final String body;

    public FormRequest(Method method, String path, Map<String, String> params, String body, List<Header> headers, int timeoutInMillis) {
        super(method, path, headers, timeoutInMillis);
        this.params = params;
        this.body = body;
    }

}
