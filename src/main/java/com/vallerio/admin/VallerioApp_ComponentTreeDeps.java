/*
 * Declares an empty final class with no fields or methods.
 */
package com.vallerio.admin;

public final class VallerioApp_ComponentTreeDeps {
}
