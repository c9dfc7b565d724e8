/*
 * GenericNode subclass adding no members, so it keeps the id and name and the id-based equality.
 */
package com.torneno.asi.components.hierarchy.beans;

public class CollabHome extends GenericNode{

}
