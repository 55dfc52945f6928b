/*
 * The digest state a MessageWriter writes with.
 */
package unnamed;

public interface DigestContext {
}
