/*
 * Lists the four HTTP verbs a request can use.
 */
package com.sec.android.policyagent.network.restclient;

public enum ObjectRequest$HttpMethod {
    POST, GET, PUT, DELETE
}
