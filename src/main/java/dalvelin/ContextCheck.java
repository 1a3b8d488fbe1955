/*
 * Fold step that checks an emission's coroutine context against the collector's stored context,
 * collector.b. It is called once per context element with a running count. A Job element must
 * descend from the stored job, possibly through r_2 jobs, or an IllegalStateException is thrown.
 * Any other element that differs from the stored one drives the count to Integer.MIN_VALUE.
 */
package dalvelin;

import dalvelin.f_2;

import gd.r_2;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Job;

public final class ContextCheck extends Lambda implements Function2 {
    public final f_2<?> collector;

    public ContextCheck(f_2<?> collector) {
        super(2);
        this.collector = collector;
    }

    @Override
    public Object invoke(Object count, Object element) {
        // The running fold accumulator, which counts the elements found to match so far.
        int index = ((Number) count).intValue();
        CoroutineContext.Element after = (CoroutineContext.Element) element;
        CoroutineContext.Key key = after.getKey();
        CoroutineContext.Element before = collector.b.get(key);
        if (key == Job.Key) {
            Job expectedJob = (Job) before;
            Job emittingJob = (Job) after;
            Job job = emittingJob;
            // Walk up through scope coroutines until the expected job is reached
            while (true) {
                if (job == null) {
                    job = null;
                    break;
                }
                if (job == expectedJob || !(job instanceof r_2)) {
                    break;
                }
                job = job.getParent();
            }
            if (job == expectedJob) {
                // Context is good
            } else {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + job + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // When no job is expected, the walk had to end at null to pass, and the count is left
            // unchanged.
            if (expectedJob != null) {
                return index + 1;
            }
        } else if (after != before) {
            // A differing element marks the context as changed
            return Integer.MIN_VALUE;
        } else {
            return index + 1;
        }
        return index;
    }
}
