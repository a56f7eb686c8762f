/*
 * Declares KeyboardUtil, a class with no fields or methods.
 */
package com.zentenex.gowoli.utils;

public class KeyboardUtil {
}
