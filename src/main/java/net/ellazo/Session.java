/*
 * Holds a session's parameter map, cookies and id. Each constructor gives the session a new random
 * UUID string as its id, which setId can replace.
 */
package net.ellazo;

import java.util.Map;
import java.util.UUID;

public class Session {

    public final Map<String, String> params;

    private Map<String, String> cookies;

    private String id;

    public Session(Map<String, String> anonymousIdParams) {
        this.params = anonymousIdParams;
        id = UUID.randomUUID().toString();
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    /**
     * Keeps the previous session's params map but neither its id nor its cookies, so cookies stay
     * null until setCookies is called.
     */
    public Session(Session prevSession) {
        this.params = prevSession.params;
        id = UUID.randomUUID().toString();
    }

}
