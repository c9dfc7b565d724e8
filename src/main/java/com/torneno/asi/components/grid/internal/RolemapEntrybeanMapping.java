/*
 * Holds one pair of method names from a mapping element, a rolemap accessor and an entry-bean
 * mutator, which SecurityConfiguration resolves to Method objects.
 */
package com.torneno.asi.components.grid.internal;

public class RolemapEntrybeanMapping
{
  private String _rolemapAccessor;
  private String _entrybeanMutator;
  public String getEntrybeanMutator()
  {
    return _entrybeanMutator;
  }
  public void setEntrybeanMutator(String entrybeanMutator_)
  {
    _entrybeanMutator = entrybeanMutator_;
  }
  public String getRolemapAccessor()
  {
    return _rolemapAccessor;
  }
  public void setRolemapAccessor(String rolemapAccessor_)
  {
    _rolemapAccessor = rolemapAccessor_;
  }
}
