/*
 * Declares an empty class with no fields or methods. It is distinct from the Feedback class in the
 * deallist package.
 */
package com.cisco.salesenablement.dataset.content;

public class Feedback {
}
