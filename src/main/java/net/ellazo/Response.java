/*
 * Holds the status code, body text and header list that RequestHandler.send returns. The fields
 * are final.
 */
package net.ellazo;

import java.util.List;

public class Response {

    public final int statusCode;

    public final String body;

    public final List<Header> headers;

    public Response(int statusCode, String body, List<Header> headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

}
