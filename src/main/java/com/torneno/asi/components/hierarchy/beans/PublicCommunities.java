/*
 * Adds nothing to GenericNode, so instances carry only an id and a name.
 */
package com.torneno.asi.components.hierarchy.beans;

public class PublicCommunities extends GenericNode{

}
