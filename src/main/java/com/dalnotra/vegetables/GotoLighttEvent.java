/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalnotra.vegetables;

public class GotoLighttEvent {
}
