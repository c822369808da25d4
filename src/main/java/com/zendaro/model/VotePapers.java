/*
 * Declares an empty class with no fields or methods.
 */
package com.zendaro.model;

public class VotePapers {
}
