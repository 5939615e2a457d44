package context;

/**
 * Whatever context a ValueGetter needs for its lookup.
 */
public interface ValueContext {
}
