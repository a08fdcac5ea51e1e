/*
 * Holds one news item's text in a package-private field, with no accessors.
 */
package com.jallatro.user.jallatro;

public class LatestNews_Model {
    String news;
}
