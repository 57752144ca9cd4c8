/*
 * Checked exception getPushId throws when no push id is available.
 */
package com.sec.android.policyagent.registration;

public class RegisterPush$PushIdException extends Exception {
    private static final long serialVersionUID = -4212988899977857868L;
}
