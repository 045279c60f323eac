/*
 * Hooks a locker view calls to request unlocking and to check an entered password.
 */
package com.zenrinor.locker;

public interface LockerCallback {
    void onUnlock();

    boolean verifyPassword(String password);
}
