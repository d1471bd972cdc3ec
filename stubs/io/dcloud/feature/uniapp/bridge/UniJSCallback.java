// Stand-in for the uni-app runtime: the JS callback that a module answers through. invoke replies
// once; invokeAndKeepAlive keeps the callback open for more replies.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
