// Stand-in for the Flutter embedding's StandardMessageCodec: the shared codec instance handed to view factories.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
