/*
 * Offers both a direct and a continuation-based way to resolve an input.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface PrefsApi {
    Object resolve(Object input);

    Object resolveAsync(Object input, Continuation continuation);
}
