/*
 * Checks each accepted value by casting it to Item and calling getClass: a null throws
 * NullPointerException and an object that is not an Item throws ClassCastException.
 */
package unnamed;

public final class NullCheckConsumer implements ValueConsumer {

    /**
     * Only picks the switch branch; no branch uses it beyond that.
     */
    public final int index;

    public NullCheckConsumer(int index) {
        this.index = index;
    }

    @Override
    public final void accept(Object obj) {
        // Every case, default included, runs the same check, so each index value, even one above
        // 28 or below 0, behaves the same.
        switch (index) {
            case 0:
                ((Item) obj).getClass();
                return;
            case 1:
                ((Item) obj).getClass();
                return;
            case 2:
                ((Item) obj).getClass();
                return;
            case 3:
                ((Item) obj).getClass();
                return;
            case 4:
                ((Item) obj).getClass();
                return;
            case 5:
                ((Item) obj).getClass();
                return;
            case 6:
                ((Item) obj).getClass();
                return;
            case 7:
                ((Item) obj).getClass();
                return;
            case 8:
                ((Item) obj).getClass();
                return;
            case 9:
                ((Item) obj).getClass();
                return;
            case 10:
                ((Item) obj).getClass();
                return;
            case 11:
                ((Item) obj).getClass();
                return;
            case 12:
                ((Item) obj).getClass();
                return;
            case 13:
                ((Item) obj).getClass();
                return;
            case 14:
                ((Item) obj).getClass();
                return;
            case 15:
                ((Item) obj).getClass();
                return;
            case 16:
                ((Item) obj).getClass();
                return;
            case 17:
                ((Item) obj).getClass();
                return;
            case 18:
                ((Item) obj).getClass();
                return;
            case 19:
                ((Item) obj).getClass();
                return;
            case 20:
                ((Item) obj).getClass();
                return;
            case 21:
                ((Item) obj).getClass();
                return;
            case 22:
                ((Item) obj).getClass();
                return;
            case 23:
                ((Item) obj).getClass();
                return;
            case 24:
                ((Item) obj).getClass();
                return;
            case 25:
                ((Item) obj).getClass();
                return;
            case 26:
                ((Item) obj).getClass();
                return;
            case 27:
                ((Item) obj).getClass();
                return;
            case 28:
                ((Item) obj).getClass();
                return;
            default:
                ((Item) obj).getClass();
                return;
        }
    }
}
