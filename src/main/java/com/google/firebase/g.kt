/*
 * Declares g as an abstract class with no members.
 */
package com.google.firebase

abstract class g
