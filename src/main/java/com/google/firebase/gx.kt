/*
 * Declares gx as an abstract class extending mx that adds no members.
 */
package com.google.firebase

abstract class gx : mx()
