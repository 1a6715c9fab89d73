/*
 * The scope a coroutine body opens for its children: kotlinx.coroutines' scope coroutine, which
 * resumes the caller once the block and all its children are done.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class ScopedCoroutine extends ScopeCoroutine<Object> {

    public ScopedCoroutine(CoroutineContext context, Continuation<Object> caller) {
        super(context, caller);
    }
}
