/*
 * Holds two values of any types, fixed at construction; either may be null, and SignatureAlg
 * returns one.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

public class Pair<T1, T2> {

    private final T1 object1;
    private final T2 object2;

    public Pair(T1 object1, T2 object2) {
        this.object1 = object1;
        this.object2 = object2;
    }

    public T1 getObject1() {
        return object1;
    }

    public T2 getObject2() {
        return object2;
    }
}
