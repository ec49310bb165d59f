// Part of the stand-in for the travel back end (see BackendServer): one request as the server saw it.
package com.example.stubs.backend;

import java.util.Map;

public class Req {
    public String host;
    public String path;
    public String key;
    public Map<String, String> params;
    /** Whether it came over TLS. */
    public boolean tls;

    @Override
    public String toString() {
        return host + path + " " + params;
    }
}
