/*
 * Checked exception marking a device that is not registered.
 */
package com.sec.android.policyagent.registration;

public class RegisterPush$DeviceNotRegisteredException extends Exception {
    private static final long serialVersionUID = -3777292586011631666L;
}
