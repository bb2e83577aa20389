/*
 * Declares gi0 as an object with no members.
 */
package com.google.firebase

object gi0
