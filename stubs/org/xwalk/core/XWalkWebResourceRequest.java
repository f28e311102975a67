// Stand-in for the embedded web engine's resource request; the app reads nothing from it.
package org.xwalk.core;

public class XWalkWebResourceRequest {

    XWalkWebResourceRequest() {
    }
}
