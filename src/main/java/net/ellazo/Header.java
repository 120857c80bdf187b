package net.ellazo;

public class Header {

    public final String name;

    public final String value;

    /**
     * The first argument becomes the header name and the second its value; both are final once
     * set.
     */
    public Header(String s, String s2) {
        name = s;
        value = s2;
    }

}
