/*
 * The four values that describe a connection to the messaging service, passed on unchanged.
 */
package unnamed;

public final class ConnectionSpec {
    public final int value1;
    public final int value2;
    public final int value3;
    public final boolean flag;

    public ConnectionSpec(int value1, int value2, int value3, boolean flag) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.flag = flag;
    }
}
