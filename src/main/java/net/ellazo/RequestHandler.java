/*
 * Sends one ApiRequest and returns its Response.
 */
package net.ellazo;

public interface RequestHandler {

    Response send(ApiRequest request);

}
