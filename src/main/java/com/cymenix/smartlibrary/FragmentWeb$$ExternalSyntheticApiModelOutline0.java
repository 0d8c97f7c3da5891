/*
 * Declares an empty final class with no fields or methods.
 */
package com.cymenix.smartlibrary;

public final class FragmentWeb$$ExternalSyntheticApiModelOutline0 {
}
