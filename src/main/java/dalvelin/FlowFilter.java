/*
 * Abstract yes/no test that subclasses implement for a b_2 argument.
 */
package dalvelin;

import ed.b_2;

public abstract class FlowFilter<F> {
    public abstract boolean accepts(b_2 flow);
}
