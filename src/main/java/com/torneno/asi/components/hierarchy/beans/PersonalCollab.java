/*
 * Empty GenericNode subclass; id, name and equality by id are all inherited.
 */
package com.torneno.asi.components.hierarchy.beans;

public class PersonalCollab extends GenericNode{

}
