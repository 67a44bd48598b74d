/*
 * Wrapper that keeps one JsReplyProxyBoundaryInterface reference in a final field set at
 * construction.
 */
package webkit.support;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/**
 * Holds a JsReplyProxyBoundaryInterface.
 */
public final class JsReplyProxyHolder {
    public final JsReplyProxyBoundaryInterface boundary;

    public JsReplyProxyHolder(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
