/*
 * Declares an empty final class: no fields, methods or subclasses.
 */
package com.zenrinor.locker;

public final class LockerHolder {
}
