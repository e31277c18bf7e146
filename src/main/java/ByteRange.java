/**
 * A byte tag and an int: a betting decision {action, amount}, a bound {kind, length}, a stored
 * setting {type, value}, as each caller uses it.
 */
public final class ByteRange {
    /**
     * A negative kind marks no action or a choice not on offer.
     */
    public byte kind;
    public int amount;
}
