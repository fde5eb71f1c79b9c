/*
 * Callback contract whose single method returns a boolean answer to a permission request.
 */
package com.weltalor.service;

public interface PermissionCallback {
    boolean onRequestPermission();
}
