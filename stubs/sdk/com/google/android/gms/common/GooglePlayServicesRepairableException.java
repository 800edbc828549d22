/*
 * Stand-in for Google Play services' exception for services the user can repair (Play services
 * are not in this repository).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
