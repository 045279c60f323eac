/*
 * Declares an empty final class with no members to use.
 */
package com.zenrinor.locker.resource;

public final class ResourceIds {
}
