// Stand-in for the embedded web engine's client certificate request; the app only passes it on.
package org.xwalk.core;

public interface ClientCertRequest {
}
