// Part of the stand-in for the travel back end (see BackendServer): one request kind's answer.
package com.example.stubs.backend;

public interface Route {

    /** Returns a JSONObject/JSONArray/String (the body) or a MockResponse. */
    Object handle(Req req, BackendServer server) throws Exception;
}
