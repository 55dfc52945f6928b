/*
 * Stand-in for the Flutter engine's localization channel type.
 */
package unnamed;

public interface LangChannel {
}
