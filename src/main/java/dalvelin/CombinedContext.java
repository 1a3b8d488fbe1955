/*
 * Coroutine context that pairs a delegate context with a Throwable. Every context operation
 * forwards to the delegate, so the error never shows up through get or fold and can only be read
 * from the field.
 */
package dalvelin;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CombinedContext implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable error;

    public CombinedContext(CoroutineContext delegate, Throwable error) {
        this.error = error;
        this.delegate = delegate;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // The result comes from the delegate alone, so contexts derived through plus or minusKey
        // no longer carry the error.
        return delegate.plus(context);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return delegate.minusKey(key);
    }
}
