/*
 * Declares an empty class visible only inside this package.
 */
package com.zenrinor.locker;

class LockerStub {
}
