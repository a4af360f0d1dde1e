/*
 * Stand-in: NoHttp's HTTP methods.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
