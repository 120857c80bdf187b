package net.ellazo;

public class Header {

    public final String name;

    public final String value;

    /**
     * Both are final once set.
     */
    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
