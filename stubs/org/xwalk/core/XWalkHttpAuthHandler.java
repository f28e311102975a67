// Stand-in for the embedded web engine's HTTP authentication handler; the app only passes it on.
package org.xwalk.core;

public interface XWalkHttpAuthHandler {
}
