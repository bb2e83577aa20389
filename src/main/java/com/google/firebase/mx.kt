/*
 * Declares an abstract class with no members, constructors or state.
 */
package com.google.firebase

abstract class mx
