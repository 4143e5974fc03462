/*
 * Declares an empty package-private class with no members.
 */
package com.dalleria.mobile.security.views;

class EmptyHolder { }
