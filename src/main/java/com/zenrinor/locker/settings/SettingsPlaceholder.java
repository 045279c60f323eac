/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrinor.locker.settings;

class SettingsPlaceholder {}
