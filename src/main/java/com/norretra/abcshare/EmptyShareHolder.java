/*
 * Declares an empty final class with no members.
 */
package com.norretra.abcshare;

public final class EmptyShareHolder {
}
