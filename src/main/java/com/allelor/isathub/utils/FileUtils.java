/*
 * Empty class with no fields or methods.
 */
package com.allelor.isathub.utils;

public class FileUtils {
}
