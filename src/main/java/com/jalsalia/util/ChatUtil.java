/*
 * Declares an empty utility class with no fields or methods.
 */
package com.jalsalia.util;

public class ChatUtil {
}
