/*
 * Stand-in for the Facebook SDK's Graph request method (the SDK is not in this repository).
 */
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
