/*
 * Package-private class with no members or behaviour.
 */
package com.brivovan.ui.components;

class EmptyHolder {
}
