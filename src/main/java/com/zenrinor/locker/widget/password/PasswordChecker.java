/*
 * Verifies an entered code. PasswordKeyAdapter.checkInput passes the digits as a string and treats
 * true as a successful unlock.
 */
package com.zenrinor.locker.widget.password;

public interface PasswordChecker {
    boolean checkPassword(String pw);
}
