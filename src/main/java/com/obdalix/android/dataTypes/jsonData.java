/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.obdalix.android.dataTypes;

/**
 * Its only member is the default no-argument constructor.
 */
public class jsonData {
}
