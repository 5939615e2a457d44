/*
 * Single-method contract for reading a value from a data object using a ValueContext.
 */
package value.getter;

import context.ValueContext;

public interface ValueGetter {

	Object getValue(Object data, ValueContext ctx);
}
