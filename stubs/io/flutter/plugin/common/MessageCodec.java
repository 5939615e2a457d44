// Stand-in for the Flutter embedding's MessageCodec: the type of a platform view factory's argument codec.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
