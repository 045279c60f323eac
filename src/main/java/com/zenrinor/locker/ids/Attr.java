/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.zenrinor.locker.ids;

public final class Attr {
}
