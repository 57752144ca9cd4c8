/*
 * Checked exception for REST client failures that can carry an optional fault code beside the
 * usual message and cause. Its constructors mirror Exception's, and some of them also set the
 * fault code.
 */
package com.sec.android.policydmagent.restclient;

public class RestClientException extends Exception {
    private static final long serialVersionUID = -3897564384716357442L;
    /**
     * Stays null unless a fault-code constructor or setFaultCode sets it.
     */
    protected String faultCode;

    public RestClientException() {
        super();
    }

    public RestClientException(Throwable cause) {
        super(cause);
    }

    public RestClientException(String msg) {
        super(msg);
    }

    public RestClientException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public RestClientException(String msg, String faultCode) {
        super(msg);
        setFaultCode(faultCode);
    }

    public RestClientException(Throwable cause, String faultCode) {
        super(cause);
        setFaultCode(faultCode);
    }

    public RestClientException(String msg, Throwable cause, String faultCode) {
        super(msg, cause);
        setFaultCode(faultCode);
    }

    public void setFaultCode(String code) {
        this.faultCode = code;
    }

    public String getFaultCode() {
        return this.faultCode;
    }
}
