/*
 * Declares Score as a class with no fields or methods.
 */
package com.welvovex;

public class Score {
}
