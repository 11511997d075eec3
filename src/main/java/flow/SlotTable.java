/*
 * An abstract base that holds an array of slots along with index and size counters.
 */
package flow;

public abstract class SlotTable
{
    public int index;
    public int size;
    public c[] slots;
}
