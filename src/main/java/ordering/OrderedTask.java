/*
 * Comparable base for tasks. compareTo first calls prepareKey on both tasks, then takes its result
 * from EncoderStates.compare(2, 2) and calls onTie when that result is zero.
 */
package ordering;

import encoder.EncoderStates;

import kotlin.jvm.internal.Intrinsics;

public abstract class OrderedTask implements Comparable {
    public abstract void prepareKey();

    public abstract void onTie();

    @Override
    public final int compareTo(Object other) {
        // A null or non-OrderedTask argument fails here, before either key is prepared.
        OrderedTask otherTask = (OrderedTask) other;
        Intrinsics.checkNotNullParameter(otherTask, "other");
        prepareKey();
        otherTask.prepareKey();
        int result = EncoderStates.compare(2, 2);
        if (result == 0) {
            onTie();
        }
        return result;
    }
}
